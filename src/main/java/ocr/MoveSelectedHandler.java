package ocr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

/** The bar's move: once the selected documents' passwords were given, opens the move screen for them and leaves edit mode. */
public final class MoveSelectedHandler extends Handler {
    public final DocListActivity activity;

    public MoveSelectedHandler(DocListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DocActions.startMove(activity, new java.util.ArrayList<String>(activity.pendingPaths), false);
        activity.setEditMode(false);
    }
}
