// Stand-in for Tiny (not served by any registry): only the members this app calls.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the picture as a JPEG at the options' quality, sampled down to at most 4096 pixels across. */
public class FileCompressEngine {
    public final String source;
    public Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    public FileCompressEngine(String source) {
        this.source = source;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    /** Compresses on this thread. */
    public FileResult compressSync() {
        FileResult result = new FileResult();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.config;
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > 4096) {
            decode.inSampleSize = Math.max(2, decode.inSampleSize * 2);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source, decode);
        if (bitmap == null) {
            return result;
        }
        String out = options.overrideSource ? source : options.outFilePath != null ? options.outFilePath
                : new File(System.getProperty("java.io.tmpdir"), "tiny_" + System.currentTimeMillis() + ".jpg").getPath();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            result.success = bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
            result.outfile = result.success ? out : null;
        } catch (IOException e) {
            result.success = false;
        }
        return result;
    }
}
