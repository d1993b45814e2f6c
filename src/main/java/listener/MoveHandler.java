package listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/** The bar's move: once the selected documents' passwords were given, opens the move screen for them and leaves edit mode. */
public final class MoveHandler extends Handler {
    public final DocListV4Activity activity;

    public MoveHandler(DocListV4Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DocActions.startMove(activity, new ArrayList<String>(activity.selectedPaths), false);
        activity.setEditMode(false);
    }
}
