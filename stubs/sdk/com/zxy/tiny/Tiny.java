// Stand-in for Tiny (not served by any registry): only the members this app calls.
package com.zxy.tiny;

import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

/** Compresses pictures. */
public class Tiny {
    static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** The picture in this file, to compress. */
    public CompressEngine source(String path) {
        return new CompressEngine(path);
    }

    /** How a picture is written: JPEG quality (0-100), to what file (a new cache file when null), over the source or not. */
    public static class FileCompressOptions {
        public int quality = 76;
        public String outFilePath;
        public boolean overrideSource;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }
}
