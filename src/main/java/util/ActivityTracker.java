package util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the list of the app's live activities, oldest first; registered by ScannerApplication. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker instance = new ActivityTracker();
    public final List<Activity> activities = new ArrayList<>();

    /** Each screen also shows the language chosen on My (setLocale). */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        applyStoredLocale(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Switches the app's language: stores it in the settings ("user_settings", keys "language"
     * and "country") and applies it to the application's resources; screens created afterwards
     * show it.
     */
    public static void setLocale(android.content.Context context, String language, String country) {
        context.getApplicationContext().getSharedPreferences("user_settings", android.content.Context.MODE_PRIVATE).edit()
                .putString("language", language).putString("country", country).apply();
        applyLocale(context, language, country);
    }

    /** Applies the language setLocale stored, if one was chosen (at the start and for each screen). */
    public static void applyStoredLocale(android.content.Context context) {
        android.content.SharedPreferences settings = context.getApplicationContext()
                .getSharedPreferences("user_settings", android.content.Context.MODE_PRIVATE);
        String language = settings.getString("language", null);
        if (language != null) {
            applyLocale(context, language, settings.getString("country", ""));
        }
    }

    /** Makes the locale the default and the one of the application's and this context's resources. */
    @SuppressWarnings("deprecation")
    public static void applyLocale(android.content.Context context, String language, String country) {
        java.util.Locale locale = new java.util.Locale(language, country);
        java.util.Locale.setDefault(locale);
        for (android.content.res.Resources resources : new android.content.res.Resources[] {
                context.getApplicationContext().getResources(), context.getResources() }) {
            android.content.res.Configuration configuration = new android.content.res.Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
