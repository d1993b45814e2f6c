/*
 * Binds ImageConvertThread to the quick-calculation address and requires a WorkCheckHandler, so
 * the reply is kept as check items.
 */
package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.ApiUrls;

/** Sends the clipped page to ApiUrls.quickCalcUrl. */
public final class WorkCheckThread extends ImageConvertThread {
    public WorkCheckThread(ImageClipBlackActivity activity, WorkCheckHandler handler) {
        super(activity, handler, ApiUrls.quickCalcUrl);
    }
}
