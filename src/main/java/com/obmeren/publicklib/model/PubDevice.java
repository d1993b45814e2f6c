package com.obmeren.publicklib.model;

import android.content.Context;

/** Screen measures. */
public class PubDevice {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A folder under the app's document root (created when missing), without a trailing separator. */
    public static String getPath(String sub) {
        java.io.File dir = new java.io.File(new java.io.File(util.FileUtils.getSavePath("")).getParentFile().getParentFile(), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
