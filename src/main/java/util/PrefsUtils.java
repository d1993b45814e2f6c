/*
 * Wraps one SharedPreferences file, user_settings, for flags, strings, ints, a timestamp, per-key
 * passwords and a JSON list. Writers use commit(), so each save is written synchronously before
 * returning. Every writer except savePassword swallows any Throwable, while savePassword and the
 * readers let exceptions through. Readers fall back to an empty string, zero or an empty JSONArray
 * when a key is missing.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SharedPreferences 偏好设置工具
 */
public final class PrefsUtils {

    /** 每日 key：prefix_yyyyMMdd */
    public static String getDailyKey(String flag) {
        // Formats today in the device's default time zone, so the key changes at local midnight;
        // e.g. flag "ad" gives "ad_" followed by the eight date digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return flag + "_" + format.format(new Date());
    }

    public static void saveRepayLastTime(Activity context, long time) {
        try {
            SharedPreferences prefer = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefer.edit();
            edit.putLong("repay_last_time", time).commit();
        } catch (Throwable ignored) {
        }
    }

    public static void markFlag(Context context, String flag) {
        try {
            // Null or empty flags are ignored; only true is ever written here.
            if (TextUtils.isEmpty(flag)) {
                return;
            }
            context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putBoolean(flag, true).commit();
        } catch (Throwable ignored) {
        }
    }

    public static void putString2(Context context, String key, String value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                // A null value is skipped rather than removing the key, so any earlier value
                // stays.
                if (null != value) {
                    SharedPreferences prefer = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefer.edit();
                    edit.putString(key, value).commit();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The value comes before the key here, the reverse of putString2.
     */
    public static void putInt2(Context context, int value, String key) {
        try {
            SharedPreferences prefer = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefer.edit();
            edit.putInt(key, value).commit();
        } catch (Throwable ignored) {
        }
    }

    public static String getString2(Context context, String key) {
        SharedPreferences prefer = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        // A missing key reads as "", the same as a stored empty string.
        return prefer.getString(key, "");
    }

    public static int getInt2(Context context, String key) {
        SharedPreferences prefer = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        return prefer.getInt(key, 0);
    }

    public static String getPassword(Context context, String key) {
        // Looks up the caller's key with _password appended, e.g. "main" becomes "main_password",
        // the same suffix savePassword writes.
        key = key + "_password";
        SharedPreferences prefer = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        return prefer.getString(key, "");
    }

    public static void savePassword(Context context, String key, String value) {
        key = key + "_password";
        SharedPreferences prefer = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putString(key, value).commit();
    }

    /** PDF 转换列表 */
    public static JSONArray getConvertList(Context context) {
        SharedPreferences convertSpf = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        // A missing list falls back to "[]", and a value that fails to parse is logged and also
        // returns an empty array.
        String array = convertSpf.getString("pdf_convert_list", "[]");
        try {
            return new JSONArray(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }
}
