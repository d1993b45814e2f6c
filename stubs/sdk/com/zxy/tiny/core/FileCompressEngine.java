// Stand-in for the Tiny image compression library (not served by any registry): only the members this app calls.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Compresses a picture file into a JPEG file. */
public class FileCompressEngine {
    /** Longer side the picture is scaled down to, at most (by halving while decoding). */
    static final int MAX_SIDE = 2560;

    final String source;
    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    FileCompressEngine(String source) {
        this.source = source;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    /**
     * Decodes the source (halved until its longer side is at most {@link #MAX_SIDE}) and writes it
     * as a JPEG at the options' quality. The result names the written file; on failure success is
     * false and outfile is null.
     */
    public FileResult compressSync() {
        FileResult result = new FileResult();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, bounds);
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inPreferredConfig = options.config != null ? options.config : Bitmap.Config.ARGB_8888;
            decode.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
                decode.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(source, decode);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + source);
            }
            String out = options.outFilePath;
            if (out == null || out.isEmpty()) {
                out = options.overrideSource ? source : new File(new File(source).getParent(), "tiny_" + System.currentTimeMillis() + ".jpg").getPath();
            }
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
            }
            bitmap.recycle();
            result.success = true;
            result.outfile = out;
        } catch (Throwable t) {
            result.throwable = t;
        }
        return result;
    }
}
