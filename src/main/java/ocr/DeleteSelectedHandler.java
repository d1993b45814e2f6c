package ocr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

/** The bar's delete: once the selected documents' passwords were given, asks and deletes them, then leaves edit mode. */
public final class DeleteSelectedHandler extends Handler {
    public final DocListActivity activity;

    public DeleteSelectedHandler(DocListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DocActions.confirmDelete(activity, new java.util.ArrayList<String>(activity.pendingPaths), new Runnable() {
            @Override
            public void run() {
                activity.setEditMode(false);
                activity.reloadDocs();
            }
        });
    }
}
