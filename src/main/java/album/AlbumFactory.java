package album;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;

/** Makes the album picker for a screen. */
public class AlbumFactory {
    /** A picker that copies the picked pictures into folder; showCamera offers the camera too. */
    public static AlbumBuilder createBuilder(Activity activity, String folder, boolean showCamera) {
        return new AlbumBuilder(activity, folder, showCamera);
    }
}
