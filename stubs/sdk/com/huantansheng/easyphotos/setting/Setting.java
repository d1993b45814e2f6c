// Stand-in for EasyPhotos (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.setting;

/** The next album's settings: how many pictures may be picked, and whether it offers the camera. */
public class Setting {
    public static int count = 1;
    public static boolean isShowCamera = false;
}
