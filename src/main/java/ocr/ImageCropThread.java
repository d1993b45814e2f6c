package ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ocr.StringUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ClipCompleteCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;
import util.FileUtils;

/**
 * Crops the page shown in the clip screen to its four corners, straightened (and drawn through
 * the clip screen's default filter), and saves it as the
 * page's "_crop" image (a stale "_edit" image goes, so the new crop is what the lists show). The
 * callback hears the file on the main thread (null when it could not be written).
 */
public class ImageCropThread extends Thread {
    public final Activity activity;
    public final ScannerImageLayout layout;
    /** The page image's name (or path). */
    public final String image;
    public final Callback callback;
    /** PNG keeps a signature's edges; pages are JPEG. */
    public boolean png;
    /** Another variant of the page that goes stale with the new crop (ImageClipMoreActivity's "end_edit"). */
    public String stale;

    /** Told on the main thread of the crop's file, null when it failed. */
    public interface Callback {
        void onCropped(String path);
    }

    /** The colour matrix the crop is drawn through (My's default filter), or null. */
    public ColorMatrix filter;

    public ImageCropThread(ImageClipActivity activity, ClipCompleteCallback callback) {
        this(activity, activity.imageLayout, activity.imageList.get(activity.imageIndex), callback);
        filter = activity.filter;
    }

    public ImageCropThread(ImageClipSignActivity activity, ClipCompleteCallback callback) {
        this(activity, activity.clipLayout, activity.imagePaths.get(0), callback);
    }

    /** Crops one page of the several-page clip screen. */
    public ImageCropThread(ImageClipMoreActivity activity, ScannerImageLayout page, int position, Callback callback) {
        this(activity, page, activity.names.get(position), callback);
        stale = activity.suffix;
    }

    ImageCropThread(Activity activity, ScannerImageLayout layout, String image, Callback callback) {
        this.activity = activity;
        this.layout = layout;
        this.image = image;
        this.callback = callback;
        layout.busy = true;
    }

    @Override
    public void run() {
        String saved = null;
        if (layout.bitmap != null) {
            String path = FileUtils.resolvePath(image);
            saved = StringUtils.ensureSuffix(path, "_crop");
            Bitmap clip = layout.getClipBitmap();
            if (filter != null) {
                Bitmap filtered = Bitmap.createBitmap(clip.getWidth(), clip.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setColorFilter(new ColorMatrixColorFilter(filter));
                new Canvas(filtered).drawBitmap(clip, 0, 0, paint);
                clip = filtered;
            }
            if (save(clip, saved, png)) {
                new File(StringUtils.ensureSuffix(path, "_edit")).delete();
                if (stale != null) {
                    new File(StringUtils.ensureSuffix(path, stale)).delete();
                }
            } else {
                saved = null;
            }
        }
        final String result = saved;
        activity.runOnUiThread(() -> {
            layout.busy = false;
            callback.onCropped(result);
        });
    }

    static boolean save(Bitmap bitmap, String path, boolean png) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }
}
