package helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/** The bar's move: once the selected documents' passwords were given, opens the move screen for them and leaves edit mode. */
public final class MoveSelectedHandler extends Handler {
    public final DocListV2Activity activity;

    public MoveSelectedHandler(DocListV2Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DocActions.startMove(activity, new ArrayList<String>(activity.selectedPaths), false);
        activity.setEditModeUi(false);
    }
}
