package util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Texts the app keeps by name (catalogues, language lists): a copy saved in the document root, else the one the app ships in its assets. */
public class TextCache {

    /** The text, or null when there is none. */
    public static String read(Context context, String name) {
        File saved = new File(FileUtils.root(), name);
        if (saved.isFile()) {
            return FileUtils.readFileText(saved.getPath());
        }
        try (InputStream in = context.getAssets().open(name)) {
            return new String(FileUtils.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
