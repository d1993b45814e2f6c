package helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/** The bar's lock: once the selected documents' passwords were given, asks for a new password (twice) and locks them all with it, then leaves edit mode and reloads. */
public final class LockSelectedHandler extends Handler {
    public final DocListV2Activity activity;

    public LockSelectedHandler(DocListV2Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DocActions.askPassword(activity, new ArrayList<String>(activity.selectedPaths), new Runnable() {
            @Override
            public void run() {
                activity.setEditModeUi(false);
                activity.loadDocList();
            }
        });
    }
}
