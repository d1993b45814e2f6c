package app.ocr;

import com.me.maccount.R;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import util.ToastHelper;

/** Checks the entered password against the document's: a match goes on (message 1), a wrong one is refused. */
public final class PasswordConfirmListener implements DialogInputMore.OnConfirmListener {
    public final ImageListOne activity;
    public final String password;
    public final ResultHandler handler;
    public final DialogInputMore dialog;

    public PasswordConfirmListener(ImageListOne activity, String password, ResultHandler handler, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        if (!password.equals(items.get(0))) {
            ToastHelper.show(activity, activity.getString(R.string.input_password_confirm_error));
            return;
        }
        dialog.dismiss();
        handler.sendEmptyMessage(1);
    }
}
