/*
 * Confirms a new password for the paths in the activity that the owning LockHandler refers to.
 * When both entries match, the password is saved for every path in selectedPaths, edit mode ends
 * and the dialog closes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.Iterator;

import util.PrefsUtils;

public final class PasswordConfirmListener implements DialogInputMore.OnConfirmListener {
    public final LockHandler handler;
    public final DialogInputMore dialog;

    public PasswordConfirmListener(LockHandler handler, DialogInputMore dialogInputMore) {
        this.handler = handler;
        this.dialog = dialogInputMore;
    }

    @Override
    public final void onConfirm(ArrayList opList) {
        // Entries 0 and 1 must be equal strings. On a mismatch only a toast shows and the dialog
        // stays open.
        if (!((String) opList.get(0)).equals(opList.get(1))) {
            Toast.makeText(this.handler.activity.mActivity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
            return;
        }
        DocListV4Activity activity = this.handler.activity;
        Iterator it = activity.selectedPaths.iterator();
        while (it.hasNext()) {
            // Every selected path gets the same password.
            PrefsUtils.savePassword(activity.mActivity, (String) it.next(), (String) opList.get(0));
        }
        activity.setEditMode(false);
        this.dialog.dismiss();
    }
}
