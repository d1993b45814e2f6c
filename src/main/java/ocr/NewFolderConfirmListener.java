/*
 * Trims the dialog's first value and, if it is non-empty and unused, creates that folder under the
 * save directory, then closes the dialog and tells ScanFileWatcher of the change.
 */
package ocr;

import java.io.File;
import java.util.ArrayList;

import com.me.maccount.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import cos.credential.ScanFileWatcher;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import util.FileUtils;
import util.ToastHelper;

/** The new-folder dialog of the home lists: makes the folder at the top of the document store; the lists then reload. */
public final class NewFolderConfirmListener implements DialogInputMore.OnConfirmListener {
    public final BaseActivity activity;
    public final DialogInputMore dialog;

    public NewFolderConfirmListener(BaseActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        String name = ((String) items.get(0)).trim();
        // Both rejections, an empty name and an existing file or folder of that name, keep the
        // dialog open with a toast.
        if (name.isEmpty()) {
            ToastHelper.showToast(activity, activity.getString(R.string.input_hint_new_folder));
            return;
        }
        File folder = new File(FileUtils.getSavePath(""), name);
        if (folder.exists()) {
            ToastHelper.showToast(activity, activity.getString(R.string.alert_name_exists));
            return;
        }
        // The dialog closes and the change notice goes out whatever mkdirs returns.
        folder.mkdirs();
        dialog.dismiss();
        ScanFileWatcher.notifyChanged();
    }
}
