/*
 * Checks the password typed into a dialog for a locked item. On a match it either signals the
 * document screen through its handler or opens the folder on the move screen; on a mismatch it
 * shows an error and leaves the dialog open for another try.
 */
package app.ocr;

import com.me.maccount.R;
import java.util.ArrayList;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import util.ToastHelper;
import android.app.Activity;

/**
 * The password asked before a locked item is entered: the right one goes on (the document screen
 * hears message 1; the move screen enters the folder), a wrong one is refused.
 */
public final class PasswordConfirmListener implements DialogInputMore.OnConfirmListener {
    /**
     * Typed as Activity so both screens can share the field; the concrete type is recovered from
     * whichever of handler or path is set.
     */
    public final Activity activity;
    public final String password;
    public final DialogInputMore dialog;
    /**
     * Set only by the document-screen constructor; null means the instance serves the move screen.
     */
    public final ResultHandler handler;
    /**
     * Set only by the move-screen constructor: the folder to enter once the password matches.
     */
    public final String path;

    public PasswordConfirmListener(ImageListOne activity, String password, ResultHandler handler, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.handler = handler;
        this.path = null;
        this.dialog = dialog;
    }

    public PasswordConfirmListener(DocListMoveActivity activity, String password, String path, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.handler = null;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        // An exact comparison with no trimming; on a mismatch the dialog stays open.
        if (!password.equals(items.get(0))) {
            ToastHelper.show(activity, activity.getString(R.string.input_password_confirm_error));
            return;
        }
        dialog.dismiss();
        // A null handler only arises from the DocListMoveActivity constructor, which keeps the
        // cast below valid.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        } else {
            DocListMoveActivity move = (DocListMoveActivity) activity;
            // The folder is pushed onto pathStack and made current before the list is reloaded, so
            // the reload shows its contents.
            move.pathStack.add(path);
            move.currentPath = path;
            move.loadFolderList();
        }
    }
}
