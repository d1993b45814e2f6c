// Stand-in for the EasyPhotos album library (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** The album's settings for the next pick. */
public class Setting {
    /** How many pictures may be picked at most. */
    public static int count = 1;
    /** Whether the album offers a camera entry. */
    public static boolean isShowCamera;
    /** The app's image loader for the album. */
    public static ImageEngine imageEngine;
}
