package app.ocr;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

import util.PrefsUtils;

/**
 * Handler that collects a new password for multiple document paths.
 *
 * <p>On a message it shows the dialog created via {@link DialogInputMore}. When the user confirms, it writes the
 * password for each selected path of the activity using {@link PrefsUtils#savePassword}.
 */
public final class PasswordDialogHandler extends Handler {

    /** Home activity used to access the dialog context and helper methods. */
    public final DocListActivity activity;

    /**
     * @param activity host activity
     */
    public PasswordDialogHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

        // The dialog uses the list's dialog context (the tab host for a tab), not the list itself.
        DialogInputMore dialog = new DialogInputMore(activity.mActivity);
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.content = activity.getString(R.string.input_content_password);
        // Items are read back in the order they are added: index 0 is the password, index 1 the
        // confirmation.
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password), "");
        dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_re_password), "");
        dialog.confirmListener = new DialogInputMore.OnConfirmListener() {
            @Override
            public void onConfirm(ArrayList contents) {
                // Only equality is checked. A mismatch shows a toast and returns with the dialog
                // still open.
                if (!((String) contents.get(0)).equals(contents.get(1))) {
                    Toast.makeText(activity.mActivity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every selected path gets the same password. Select mode is cleared and the
                // dialog closed only after all are saved.
                for (String path : (java.util.List<String>) activity.pendingPaths) {
                    PrefsUtils.savePassword(activity.mActivity, path, (String) contents.get(0));
                }

                activity.setEditMode(false);
                dialog.dismiss();
            }
        };
        dialog.show();
    }
}
