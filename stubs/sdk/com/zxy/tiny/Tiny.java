// Stand-in for the Tiny image compression library (not served by any registry): only the members this app calls.
package com.zxy.tiny;

import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

/** Entry point: {@code Tiny.getInstance().source(path).asFile().withOptions(options).compressSync()}. */
public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** Starts a compression of the image file at the path. */
    public CompressEngine source(String path) {
        return new CompressEngine(path);
    }

    /** How a picture is written back as a file. */
    public static class FileCompressOptions {
        /** JPEG quality, 0-100. */
        public int quality = 76;
        /** Where the result goes; null writes a new file in the source's folder. */
        public String outFilePath;
        /** Write the result over the source file (when no outFilePath is given). */
        public boolean overrideSource;
        /** Pixel format the picture is decoded to. */
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }
}
