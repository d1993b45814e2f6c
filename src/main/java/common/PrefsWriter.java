/*
 * Puts every map entry as a string into one private SharedPreferences file through a single
 * editor, then commits once, synchronously, so the values are stored together.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** Writes several values into one preferences file at once. */
public final class PrefsWriter {
    public static void putStrings(Context context, String file, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
