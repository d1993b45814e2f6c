package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.ApiUrls;

/** Sends the clipped page to ApiUrls.quickCalcUrl. */
public final class PdfToWordThread extends ImageConvertThread {
    public PdfToWordThread(ImageClipBlackActivity activity, PdfToWordHandler handler) {
        super(activity, handler, ApiUrls.quickCalcUrl);
    }
}
