/*
 * Pixel conversions and screen size from a Context's display metrics, plus folders under the
 * document root.
 */
package com.obmeren.publicklib.model;

import android.content.Context;

/** Screen measures. */
public class PubDevice {

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5, so 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A folder (made when missing) under the app's document root, e.g. "jsonData/data". */
    public static String getPath(String sub) {
        // Prepares the root lazily from the running application when nothing has set it yet.
        if (util.FileUtils.rootPath == null) {
            util.FileUtils.prepare(com.obmeren.publicklib.PubBaseApplication.instance);
        }
        java.io.File file = new java.io.File(util.FileUtils.rootPath, sub);
        file.mkdirs();
        return file.getAbsolutePath();
    }
}
