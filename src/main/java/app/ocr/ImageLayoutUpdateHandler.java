package app.ocr;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

/**
 * Handler that refreshes {@link ScannerImageLayout} with the scaled bitmap produced in {@link BitmapScaleThread}.
 */
public final class ImageLayoutUpdateHandler extends Handler {

    /**
     * Activity that owns this handler. After the bitmap is scaled it calls {@link ScannerImageLayout} through the
     * activity to redraw the page.
     */
    public final ImageClipBlackActivity activity;

    /**
     * @param activity host activity
     */
    public ImageLayoutUpdateHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Clears processing and hides loading before the redraw, on the main thread.
        activity.processing = false;
        activity.hiddenLoading();
        // Set before setImage so that this call, which shows the scaled bitmap, applies it.
        activity.imageLayout.resetOnSetImage = true;
        activity.imageLayout.setImage(activity.bitmap);
    }
}
