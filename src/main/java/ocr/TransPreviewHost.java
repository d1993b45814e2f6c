package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareTrans;

/** The photo translation screen as the share sheet's host. */
public final class TransPreviewHost implements DialogShareTrans.TransShareHost {
    public final ImageTransPreviewActivity activity;

    public TransPreviewHost(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }
}
