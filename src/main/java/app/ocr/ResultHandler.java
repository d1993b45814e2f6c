/*
 * Shows the set-password dialog when message 1 arrives and ignores every other message. The dialog
 * has two password fields. A matching pair is saved as the password for this document's list file,
 * and a mismatch keeps the dialog open.
 */
package app.ocr;

import android.text.InputType;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.me.maccount.R;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import util.PrefsUtils;
import util.ToastHelper;

/**
 * Message 1: the document's password was given (or it has none), so a new one may be set: asked
 * twice; the same entry twice becomes the password, two empty entries remove it.
 */
public final class ResultHandler extends Handler {
    public final ImageListOne activity;

    public ResultHandler(ImageListOne activity) {
        // Bound to the main looper, so the dialog is shown on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // Declared final so the confirm listener below can dismiss this same dialog.
        final DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.content = activity.getString(R.string.input_content_password);
        // 129: text password input type
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password), "");
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_re_password), "");
        dialog.confirmListener = new DialogInputMore.OnConfirmListener() {
            @Override
            public void onConfirm(ArrayList items) {
                String password = (String) items.get(0);
                // Two empty entries also match here and are passed on as "".
                if (!password.equals(items.get(1))) {
                    ToastHelper.show(activity, activity.getString(R.string.input_error_password_confirm));
                    // Returning without dismissing leaves both entries in place, so the user can
                    // correct them.
                    return;
                }
                // The password is stored under the document's list file path, so each document has
                // its own password.
                PrefsUtils.savePassword(activity, activity.listFilePath, password);
                ToastHelper.show(activity, activity.getString(R.string.alert_succ));
                dialog.dismiss();
            }
        };
        dialog.show();
    }
}
