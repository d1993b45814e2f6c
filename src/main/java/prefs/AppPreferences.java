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

        public boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }
    }

    /**
     * The camera's crop mode ("camera_image_clip"): 0 crops each shot to the detected page
     * automatically, 1 leaves the shot uncropped (the default).
     */
    public int getCameraImageClip() {
        return store.getInt("camera_image_clip", 1);
    }

    /** Auto sync of documents ("auto_syn", 1 on), with the given default when never set. */
    public boolean isAutoSyncEnabled(boolean defaultValue) {
        return store.getInt("auto_syn", defaultValue ? 1 : 0) == 1;
    }

    /** The sync settings' second switch ("_sync_option_"). */
    public boolean isSyncOptionEnabled(boolean defaultValue) {
        return store.getBoolean("_sync_option_", defaultValue);
    }
}
