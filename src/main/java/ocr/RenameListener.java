/*
 * Applies a confirmed rename from the input dialog. A folder is moved to a sibling with the new
 * name, while a document keeps its file and gets a new title. Only success updates the title view
 * and closes the dialog.
 */
package ocr;

import android.widget.TextView;

import com.yalantis.ucrop.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import util.FileUtils;

/**
 * Renames the open document (its "title") or folder (the folder itself) to the name typed in the
 * dialog, and shows the new name as the screen's title. An empty name changes nothing.
 */
public final class RenameListener implements DialogInputMore.OnConfirmListener {
    public final BaseActivity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameListener(BaseActivity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        // Only the dialog's first item counts, and it is trimmed after FileUtils.formatName, so a
        // name of only spaces ends up empty.
        String name = items.isEmpty() ? "" : FileUtils.formatName(String.valueOf(items.get(0))).trim();
        if (name.isEmpty()) {
            return;
        }
        if (file.isDirectory()) {
            File target = new File(file.getParentFile(), name);
            // A sibling that already has the name, or a failed renameTo, returns here with the
            // dialog still open.
            if (target.exists() || !file.renameTo(target)) {
                return;
            }
        } else {
            try {
                // The document's file path stays the same; if the JSON fails to parse, the method
                // returns and the dialog stays open.
                JSONObject doc = new JSONObject(FileUtils.readFileText(path));
                doc.put("title", name);
                FileUtils.writeFile(path, doc.toString());
            } catch (Exception e) {
                return;
            }
        }
        ((TextView) activity.findViewById(R.id.text_title)).setText(name);
        dialog.dismiss();
    }
}
