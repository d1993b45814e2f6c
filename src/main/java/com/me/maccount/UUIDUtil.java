package com.me.maccount;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The device's identifiers for the account server. */
public class UUIDUtil {
    /** This install's id: made once, kept in the app's settings. */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** The advertising id (OAID) while the splash's ad check is under way. */
    public static String OAID = "";
}
