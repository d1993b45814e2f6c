package app.ocr;

import android.graphics.Bitmap;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

import util.ImageLoader;

/**
 * Background task that scales the bitmap held by {@link ImageClipBlackActivity} and then notifies
 * {@link ImageLayoutUpdateHandler} to refresh the layout.
 */
public final class BitmapScaleThread extends Thread {

    /** Activity instance that owns this task; provides access to the bitmap. */
    public final ImageClipBlackActivity activity;

    /**
     * Scaling factor passed to {@link ImageLoader#scaleBitmap}.
     */
    public final float scale;

    /**
     * Handler used to notify the UI thread after scaling completes.
     */
    public final Handler handler;

    /**
     * @param activity host activity
     * @param scale    size factor applied to the bitmap
     * @param handler  handler notified after scaling
     */
    public BitmapScaleThread(ImageClipBlackActivity activity, float scale, ImageLayoutUpdateHandler handler) {
        this.activity = activity;
        this.scale = scale;
        this.handler = handler;
    }

    /**
     * Runs off the main thread and writes activity.bitmap without locking. The UI should read it
     * only after the message.
     */
    @Override
    public void run() {
        //根据缩放比例 去处理bitmap像素大小，显示
        Bitmap bitmap = activity.bitmap;
        // The assignment must come before sendEmptyMessage, because the handler reads
        // activity.bitmap when the message arrives.
        activity.bitmap = ImageLoader.scaleBitmap(bitmap, scale, false);
        handler.sendEmptyMessage(0);
    }
}
