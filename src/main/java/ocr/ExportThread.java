package ocr;

import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

import java.io.File;
import java.util.List;

import util.ActivityRegistry;
import util.FileUtils;
import util.PdfGenerator;

/**
 * Writes the group paper's checked pages (all of them when none is checked) as one PDF in the
 * export folder, named after the title; hands the PDF's path (null when none was written) to the
 * ExportHandler.
 */
public final class ExportThread extends Thread {
    public final GroupPaperDetailActivity activity;
    public final ExportHandler handler;

    public ExportThread(GroupPaperDetailActivity activity, ExportHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<String> pages = activity.adapter.getSelected();
        if (pages.isEmpty()) {
            pages = activity.adapter.data;
        }
        String title = ((android.widget.TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString();
        String pdf = FileUtils.getUniquePath(ActivityRegistry.getRootDir() + File.separator + FileUtils.formatName(title) + ".pdf");
        boolean written = PdfGenerator.write(activity, pdf, pages);
        Message message = handler.obtainMessage();
        message.obj = written ? pdf : null;
        handler.sendMessage(message);
    }
}
