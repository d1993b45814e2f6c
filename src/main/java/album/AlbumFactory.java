package album;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;

import engine.AlbumEngine;

/** Makes the album picker for a screen. */
public class AlbumFactory {
    /** A picker that copies the picked pictures into folder; showCamera offers the camera too. */
    public static AlbumBuilder createBuilder(Activity activity, String folder, boolean showCamera) {
        AlbumBuilder builder = new AlbumBuilder(activity, AlbumEngine.getDefault());
        builder.folder = folder;
        builder.showCamera = showCamera;
        return builder;
    }
}
