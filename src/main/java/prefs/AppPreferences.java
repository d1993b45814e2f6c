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

    /** Status bar icon style: 1 dark icons, 0 light icons. */
    public int getStatusBarStyle() {
        return store.getInt("status_bar_style", 0);
    }

    /** The theme colour chosen on the settings page (0 for the default). */
    public int getThemeColor() {
        return store.getInt("theme_color", 0);
    }

    public static class Store {
        private final SharedPreferences preferences;
        public final SharedPreferences.Editor editor;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
            editor = preferences.edit();
        }

        public int getInt(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }
    }
}
