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
}
