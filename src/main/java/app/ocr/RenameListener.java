/*
 * Handles the rename dialog's confirm. It rewrites the document's JSON file with a new "title" and
 * updates the title bar. The document's file keeps its path; only the stored title changes.
 */
package app.ocr;

import android.widget.TextView;

import com.me.maccount.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import util.FileUtils;
import util.ToastHelper;

/** Renames the document: the new name becomes its title, shown in the title bar at once. */
public final class RenameListener implements DialogInputMore.OnConfirmListener {
    public final ImageListOne activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameListener(ImageListOne activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        // The dialog's first entry is the name. Trimming makes an all-space entry count as empty.
        String name = ((String) items.get(0)).trim();
        if (name.isEmpty()) {
            ToastHelper.show(activity, activity.getString(R.string.input_hint_file_name));
            // The dialog stays open, so the user can type a name again.
            return;
        }
        try {
            // Reading, changing and writing back the whole object keeps the other keys, such as
            // "img" and "text".
            JSONObject doc = new JSONObject(FileUtils.readFileText(path));
            doc.put("title", name);
            FileUtils.writeFile(path, doc.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // If the file is not valid JSON, nothing is written and the title bar and dialog stay
            // as they were.
            return;
        }
        ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(name);
        dialog.dismiss();
    }
}
