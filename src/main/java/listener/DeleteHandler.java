package listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/** The bar's delete: once the selected documents' passwords were given, asks and puts them in the recycle bin, then leaves edit mode and reloads. */
public final class DeleteHandler extends Handler {
    public final DocListV4Activity activity;

    public DeleteHandler(DocListV4Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DocActions.confirmDelete(activity, new ArrayList<String>(activity.selectedPaths), new Runnable() {
            @Override
            public void run() {
                activity.setEditMode(false);
                activity.refreshDocs();
            }
        });
    }
}
