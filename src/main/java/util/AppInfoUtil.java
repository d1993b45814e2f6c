package util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings store ("user_settings", the file PrefsUtils uses). */
public class AppInfoUtil {
    public final SharedPreferences preferences;

    private AppInfoUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public static AppInfoUtil getInstance(Context context) {
        return new AppInfoUtil(context);
    }

    /**
     * Whether this user came from an ad: 1 yes, 0 no, -1 not known yet (the splash then asks the
     * server, and stores its answer with {@link #setAdMode}).
     */
    public int getAdMode() {
        return preferences.getInt("ad_mode", -1);
    }

    public void setAdMode(int mode) {
        preferences.edit().putInt("ad_mode", mode).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The prefix shown before the user id on the My page: the first letter of the app's source
     * code (PubApi.API_SOURCE_APP, e.g. "e" for "eqnsmw"), upper-cased; "A" when there is none.
     */
    public String getIdPrefix() {
        String source = com.obmeren.publicklib.model.PubApi.API_SOURCE_APP;
        return source == null || source.isEmpty() ? "A" : source.substring(0, 1).toUpperCase(java.util.Locale.ROOT);
    }

    public void putInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
