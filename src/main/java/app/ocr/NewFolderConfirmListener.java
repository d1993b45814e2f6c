/*
 * Creates a folder under the move screen's current folder from the typed name, refusing an empty
 * name or one already in use, then reloads the folder list so it appears.
 */
package app.ocr;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import util.ToastHelper;

/** The move screen's new folder: made in the folder shown, which then lists it; an empty or taken name is refused. */
public final class NewFolderConfirmListener implements DialogInputMore.OnConfirmListener {
    public final DocListMoveActivity activity;
    public final DialogInputMore dialog;

    public NewFolderConfirmListener(DocListMoveActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        // Trimming means a name made only of spaces counts as empty.
        String name = ((String) items.get(0)).trim();
        if (name.isEmpty()) {
            ToastHelper.showToast(activity, activity.getString(R.string.input_hint_new_folder));
            return;
        }
        File folder = new File(activity.currentPath, name);
        // exists() is also true for a plain file, so a file with that name blocks the folder too.
        if (folder.exists()) {
            ToastHelper.showToast(activity, activity.getString(R.string.alert_name_exists));
            return;
        }
        // mkdirs also creates any missing parents, so a name containing separators makes nested
        // folders.
        folder.mkdirs();
        dialog.dismiss();
        activity.loadFolderList();
    }
}
