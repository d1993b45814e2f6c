package util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings store ("user_settings", the file PrefsUtils uses). */
public class AppInfoUtil {
    public final SharedPreferences preferences;

    private AppInfoUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public static AppInfoUtil getConfigHolder(Context context) {
        return new AppInfoUtil(context);
    }

    /**
     * Whether this user came from an ad: 1 yes, 0 no, -1 not checked yet (the splash then asks
     * the server).
     */
    public int getAdStatus() {
        return preferences.getInt("ad_mode", -1);
    }
}
