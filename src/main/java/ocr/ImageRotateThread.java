/*
 * Rotates the bitmap off the main thread, then on the UI thread hides the loading view and swaps
 * in the rotated image.
 */
package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import util.ImageLoader;

/** Turns the clip screen's page by the given degrees (±90) and shows it with its corners found again. */
public class ImageRotateThread extends Thread {
    public final ImageClipActivity activity;
    public final int degrees;

    public ImageRotateThread(ImageClipActivity activity, int degrees) {
        this.activity = activity;
        this.degrees = degrees;
    }

    @Override
    public void run() {
        // A missing bitmap leaves rotated null, so only the loading view is hidden.
        final android.graphics.Bitmap rotated = activity.bitmap == null ? null : ImageLoader.scaleBitmap(activity.bitmap, degrees, false);
        activity.runOnUiThread(() -> {
            activity.hiddenLoading();
            if (rotated != null) {
                activity.bitmap = rotated;
                // Flagged before setImage so the layout takes the rotated bitmap as a new image.
                activity.imageLayout.resetOnSetImage = true;
                activity.imageLayout.setImage(rotated);
            }
        });
    }
}
