/*
 * Reads the dialog's first value, trims it and passes it through FileUtils.formatName before it
 * replaces the title text view's content.
 */
package ocr;

import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import java.util.ArrayList;

import util.FileUtils;

/** Takes the group paper's new name as its title (the name its exports are saved under). */
public final class GroupRenameListener implements DialogInputMore.OnConfirmListener {
    public final GroupPaperDetailActivity activity;

    public GroupRenameListener(GroupPaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ArrayList items) {
        String name = FileUtils.formatName(((String) items.get(0)).trim());
        // A name that is empty after trimming and formatting is ignored, leaving the old title.
        if (!name.isEmpty()) {
            ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(name);
        }
    }
}
