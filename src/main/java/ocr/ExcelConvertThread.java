/*
 * Only fixes the endpoint; the upload, the download and the message hand-off run in
 * ImageConvertThread, and ExcelConvertHandler reads the result.
 */
package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.ApiUrls;

/** Sends the clipped page to ApiUrls.textToExcelUrl. */
public final class ExcelConvertThread extends ImageConvertThread {
    public ExcelConvertThread(ImageClipBlackActivity activity, ExcelConvertHandler handler) {
        super(activity, handler, ApiUrls.textToExcelUrl);
    }
}
