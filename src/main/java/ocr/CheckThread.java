package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.ApiUrls;

/** Sends the clipped page to ApiUrls.watermarkRemoveUrl. */
public final class CheckThread extends ImageConvertThread {
    public CheckThread(ImageClipBlackActivity activity, CheckHandler handler) {
        super(activity, handler, ApiUrls.watermarkRemoveUrl);
    }
}
