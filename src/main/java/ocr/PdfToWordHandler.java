package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

/** The checked page (type 13) comes back as a picture, handled as CheckHandler does. */
public final class PdfToWordHandler extends CheckHandler {
    public PdfToWordHandler(ImageClipBlackActivity activity) {
        super(activity);
    }
}
