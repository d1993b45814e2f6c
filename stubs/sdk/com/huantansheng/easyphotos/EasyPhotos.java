// Stand-in for EasyPhotos (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.setting.Setting;

public class EasyPhotos {
    /** An album for the activity; the settings in {@link Setting} apply when it starts. */
    public static AlbumBuilder createAlbum(Activity activity, ImageEngine engine, boolean showCamera) {
        Setting.isShowCamera = showCamera;
        return new AlbumBuilder(activity, engine);
    }
}
