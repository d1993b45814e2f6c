package app.ocr;

import android.widget.Toast;

import com.me.maccount.R;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/** The password asked before the move screen enters a locked folder: the right one enters it, a wrong one is refused. */
public final class PasswordConfirmListener implements DialogInputMore.OnConfirmListener {
    public final DocListMoveActivity activity;
    public final String password;
    public final String path;
    public final DialogInputMore dialog;

    public PasswordConfirmListener(DocListMoveActivity activity, String password, String path, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        if (!password.equals(items.get(0))) {
            Toast.makeText(activity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        activity.pathStack.add(path);
        activity.currentPath = path;
        activity.loadFolderList();
    }
}
