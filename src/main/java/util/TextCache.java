package util;

import android.content.Context;

import java.io.File;

/** Texts the app keeps by name (catalogues, language lists): a copy saved in the document root, else the one the app ships in its assets. */
public class TextCache {

    /** The text, or null when there is none. */
    public static String read(Context context, String name) {
        File saved = new File(FileUtils.root(), name);
        if (saved.isFile()) {
            return FileUtils.readFileText(saved.getPath());
        }
        return FileUtils.readAssetToString(context, name);
    }
}
