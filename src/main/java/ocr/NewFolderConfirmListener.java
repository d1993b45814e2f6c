package ocr;

import java.io.File;
import java.util.ArrayList;

import com.me.maccount.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import util.FileUtils;
import util.ToastHelper;

/** The new-folder dialog of the home list: makes the folder at the top of the document store and shows it. */
public final class NewFolderConfirmListener implements DialogInputMore.OnConfirmListener {
    public final HomeV2Activity activity;
    public final DialogInputMore dialog;

    public NewFolderConfirmListener(HomeV2Activity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        String name = ((String) items.get(0)).trim();
        if (name.isEmpty()) {
            ToastHelper.showToast(activity, activity.getString(R.string.input_hint_new_folder));
            return;
        }
        File folder = new File(FileUtils.getSavePath(""), name);
        if (folder.exists()) {
            ToastHelper.showToast(activity, activity.getString(R.string.alert_name_exists));
            return;
        }
        folder.mkdirs();
        dialog.dismiss();
        activity.reloadDocs();
    }
}
