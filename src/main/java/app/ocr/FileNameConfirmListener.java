package app.ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import java.util.ArrayList;

import util.FileUtils;

/** Takes the name typed for the result: the title and the name the PDF and DOCX are saved under. */
public final class FileNameConfirmListener implements DialogInputMore.OnConfirmListener {
    public final ImageWordOneActivity activity;
    public final DialogInputMore dialog;

    public FileNameConfirmListener(ImageWordOneActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        String name = FileUtils.formatName(((String) items.get(0)).trim());
        if (name.isEmpty()) {
            return;
        }
        activity.fileName = name;
        activity.titleView.setText(name);
        dialog.dismiss();
    }
}
