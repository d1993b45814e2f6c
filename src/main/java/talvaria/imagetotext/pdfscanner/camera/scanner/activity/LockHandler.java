package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/**
 * DocListV4Activity's lock: once the selected documents' passwords were given, asks for a new
 * password twice; PasswordConfirmListener locks the documents of selectedPaths with it.
 */
public final class LockHandler extends Handler {
    public final DocListV4Activity activity;

    public LockHandler(DocListV4Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogInputMore dialog = DocActions.newPasswordDialog(activity);
        dialog.confirmListener = new PasswordConfirmListener(this, dialog);
        dialog.show();
    }
}
