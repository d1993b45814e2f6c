package ocr;

import android.app.Activity;
import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ClipCompleteCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;
import util.FileUtils;

/**
 * Loads the clip screen's current page into its layout, which finds the page's corners. In
 * ImageClipActivity's auto-clip mode the page is then cropped at once.
 */
public class ClipLayoutRunnable implements Runnable {
    /** The longest side a page is worked on at. */
    public static final int MAX_SIZE = 2048;
    public final ImageClipActivity clipActivity;
    public final ImageClipSignActivity signActivity;

    public ClipLayoutRunnable(ImageClipActivity activity) {
        this.clipActivity = activity;
        this.signActivity = null;
    }

    public ClipLayoutRunnable(ImageClipSignActivity activity) {
        this.clipActivity = null;
        this.signActivity = activity;
    }

    @Override
    public void run() {
        Activity activity = clipActivity != null ? clipActivity : signActivity;
        if (activity.isFinishing()) {
            return;
        }
        ScannerImageLayout layout = clipActivity != null ? clipActivity.imageLayout : signActivity.clipLayout;
        String image = clipActivity != null ? clipActivity.imageList.get(clipActivity.imageIndex) : signActivity.imagePaths.get(0);
        Bitmap bitmap = FileUtils.loadBitmap(MAX_SIZE, FileUtils.resolvePath(image));
        if (bitmap == null) {
            // Nothing taken or picked yet (a signature's file comes from the camera or the album).
            return;
        }
        if (clipActivity != null) {
            clipActivity.bitmap = bitmap;
        } else {
            signActivity.bitmap = bitmap;
        }
        layout.resetOnSetImage = true;
        layout.setImage(bitmap);
        if (clipActivity != null && clipActivity.autoClip && clipActivity.signGetType == null) {
            clipActivity.showLoadingText("正在自动裁剪" + (clipActivity.imageIndex + 1) + "/" + clipActivity.imageList.size());
            new ImageCropThread(clipActivity, new ClipCompleteCallback(clipActivity)).start();
        }
    }
}
