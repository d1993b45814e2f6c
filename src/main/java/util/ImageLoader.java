package util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/** Loads an image file into a view, scaled to the view, off the main thread (Picasso). */
public class ImageLoader {

    public static void load(Context context, String path, ImageView view) {
        Picasso.get().load(new File(path)).fit().centerInside().into(view);
    }

    /** Loads an image from a web address; the placeholder shows while loading, on failure, and for no address. */
    public static void load(String url, ImageView view, int placeholder) {
        if (url == null || url.trim().isEmpty()) {
            Picasso.get().cancelRequest(view);
            view.setImageResource(placeholder);
            return;
        }
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).fit().centerCrop().into(view);
    }

    /** The bitmap turned by the given degrees (clockwise); with recycle the source is freed. */
    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap bitmap, float degrees, boolean recycle) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degrees);
        android.graphics.Bitmap rotated = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
