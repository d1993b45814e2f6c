/*
 * Writes the images as one timestamped PDF in the root folder on this thread, then posts message 0
 * to the callback.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import java.util.List;

import util.ActivityRegistry;
import util.FileUtils;
import util.PdfGenerator;

/** Saves the images as one PDF in the export folder, then tells the ConvertCallback its path. */
public final class SavePdfThread extends Thread {
    private final BaseActivity activity;
    private final List<String> images;
    private final ConvertCallback callback;

    public SavePdfThread(BaseActivity activity, List<String> images, ConvertCallback callback) {
        this.activity = activity;
        this.images = images;
        this.callback = callback;
    }

    @Override
    public void run() {
        String pdf = FileUtils.getUniquePath(ActivityRegistry.getRootDir() + "/" + ActivityRegistry.getTimeStamp() + ".pdf");
        // The message's obj carries the path, or null when the write failed, so the receiver must
        // check it.
        callback.obtainMessage(0, PdfGenerator.write(activity, pdf, images) ? pdf : null).sendToTarget();
    }
}
