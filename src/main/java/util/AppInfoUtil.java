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

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** Opens a file in another app that views its type (type "XLS", "PDF", ...). */
    public static void openFile(android.app.Activity activity, String path, String type) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        String mime = "XLS".equals(type) ? "application/vnd.ms-excel" : "*/*";
        intent.setDataAndType(FileUriHelper.getUri(activity, path), mime);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
    /** Note the value comes before the key. */
    public void putInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Remembers which permissions the user refused (key "denied_" + permission, true). */
    public void recordDenied(java.util.List<String> permissions) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String permission : permissions) {
            editor.putBoolean("denied_" + permission, true);
        }
        editor.apply();
    }
    /**
     * The index of the size (android.util.Size, landscape as cameras give them) whose
     * short:long side ratio is closest to the given width:height ratio of the room it is shown in.
     */
    public static int findBestSizeIndex(float ratio, java.util.List sizes) {
        int best = 0;
        float bestDiff = Float.MAX_VALUE;
        for (int i = 0; i < sizes.size(); i++) {
            android.util.Size size = (android.util.Size) sizes.get(i);
            float sizeRatio = Math.min(size.getWidth(), size.getHeight()) / (float) Math.max(size.getWidth(), size.getHeight());
            float diff = Math.abs(sizeRatio - ratio);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
            }
        }
        return best;
    }
    /** Remembers permissions the user refused (key "denied_permissions"), so they are not asked for again and again. */
    public void recordDeniedPermissions(java.util.List<String> permissions) {
        java.util.Set<String> denied = new java.util.HashSet<>(preferences.getStringSet("denied_permissions", new java.util.HashSet<>()));
        denied.addAll(permissions);
        preferences.edit().putStringSet("denied_permissions", denied).apply();
    }
}
