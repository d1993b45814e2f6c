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
}
