/*
 * This class adds only a constructor that binds ImageConvertThread to the watermark-removal
 * address, so all sending and reply handling are inherited.
 */
package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.ApiUrls;

/** Sends the clipped page to ApiUrls.watermarkRemoveUrl. */
public final class WatermarkRemovalThread extends ImageConvertThread {
    public WatermarkRemovalThread(ImageClipBlackActivity activity, ImageConvertHandler handler) {
        super(activity, handler, ApiUrls.watermarkRemoveUrl);
    }
}
