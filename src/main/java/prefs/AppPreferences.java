package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences ("user_settings"), as {@link #store}. */
public class AppPreferences {
    public final Store store;

    private AppPreferences(Context context) {
        store = new Store(context.getApplicationContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE));
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public static class Store {
        public final SharedPreferences.Editor editor;

        Store(SharedPreferences preferences) {
            editor = preferences.edit();
        }
    }
}
