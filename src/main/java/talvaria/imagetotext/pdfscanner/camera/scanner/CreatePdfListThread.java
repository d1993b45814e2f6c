/*
 * Runs off the main thread and writes a separate PDF from each image alone into the cache path. It
 * then posts the resulting list to the callback, and that list may be empty.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import java.util.ArrayList;
import java.util.Collections;

import util.FileUtils;
import util.PdfGenerator;

/** Makes a PDF of each image, then hands the list of PDFs to the CreatePdfListCallback. */
public final class CreatePdfListThread extends Thread {
    private final BaseActivity activity;
    private final ArrayList<String> images;
    private final CreatePdfListCallback callback;

    public CreatePdfListThread(BaseActivity activity, ArrayList<String> images, CreatePdfListCallback callback) {
        this.activity = activity;
        this.images = images;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<String> pdfs = new ArrayList<>();
        for (String image : images) {
            // The name is the image's base name plus .pdf, passed through getUniquePath before
            // writing.
            String pdf = FileUtils.getUniquePath(FileUtils.getCachePath(FileUtils.getBaseName(image) + ".pdf"));
            // An image whose PDF fails to write is skipped without notice, so the list can be
            // shorter than the images while keeping their order.
            if (PdfGenerator.write(activity, pdf, Collections.singletonList(image))) {
                pdfs.add(pdf);
            }
        }
        callback.obtainMessage(0, pdfs).sendToTarget();
    }
}
