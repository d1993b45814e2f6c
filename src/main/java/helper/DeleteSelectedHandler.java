package helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/** The bar's delete: once the selected documents' passwords were given, asks and puts them in the recycle bin, then leaves edit mode and reloads. */
public final class DeleteSelectedHandler extends Handler {
    public final DocListV2Activity activity;

    public DeleteSelectedHandler(DocListV2Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DocActions.confirmDelete(activity, new ArrayList<String>(activity.selectedPaths), new Runnable() {
            @Override
            public void run() {
                activity.setEditModeUi(false);
                activity.loadDocList();
            }
        });
    }
}
