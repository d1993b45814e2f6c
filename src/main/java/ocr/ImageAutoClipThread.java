package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ClipSignCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;

/** Crops a signature picture to its corners (kept as PNG) and hands it to the sign callback. */
public class ImageAutoClipThread extends ImageCropThread {
    public ImageAutoClipThread(ImageClipActivity activity, ClipSignCallback callback) {
        super(activity, activity.imageLayout, activity.imageList.get(activity.imageIndex), callback);
        png = true;
    }

    public ImageAutoClipThread(ImageClipSignActivity activity, ClipSignCallback callback) {
        super(activity, activity.clipLayout, activity.imagePaths.get(0), callback);
        png = true;
    }
}
