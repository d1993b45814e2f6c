package com.obmeren.publicklib.model;

import android.content.Context;

import com.obmeren.publicklib.PubBaseApplication;

import org.json.JSONObject;

/** The signed-in user, kept in the app's settings ("user_settings", key "user_model"), and the VIP state it gives. */
public class UserResultData {

    /** The cached user, or null when nobody is signed in. */
    public static UserModel getUserFromCache() {
        String json = PubBaseApplication.instance.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString("user_model", null);
        try {
            return json == null ? null : UserModel.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /** A VIP whose membership has not run out. */
    public static boolean isVip() {
        UserModel user = getUserFromCache();
        return user != null && user.isVip == 1 && (user.isAllTimeVip || user.expirationDateMillis > System.currentTimeMillis());
    }

    public static boolean isVip(Context context) {
        return isVip();
    }

    public static boolean isLogin() {
        UserModel user = getUserFromCache();
        return user != null && user.token != null && !user.token.isEmpty();
    }

    /** Signed in with this device's id only, not with an account. */
    public static boolean isLoginByUUID() {
        return isLogin() && "uuid".equals(getUserFromCache().loginType);
    }

    /** Whether the screens offer to log in: nobody is signed in with an account. */
    public static boolean shouldShowLogin() {
        return !isLogin() || isLoginByUUID();
    }

    public static String getToken() {
        UserModel user = getUserFromCache();
        return user == null || user.token == null ? "" : user.token;
    }

    /** The user's numeric id, or 0 when nobody is signed in (or the id is not a number). */
    public static int getUserId() {
        UserModel user = getUserFromCache();
        try {
            return user == null || user.userId == null ? 0 : Integer.parseInt(user.userId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isAllTimeVip(Context context) {
        UserModel user = getUserFromCache();
        return user != null && user.isVip == 1 && user.isAllTimeVip;
    }

    private static android.content.SharedPreferences settings() {
        return PubBaseApplication.instance.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /** Logs out: the cached user is dropped. */
    public static void clearCache() {
        settings().edit().remove("user_model").apply();
    }

    /**
     * Merges what the server reports about the signed-in user (VIP state, avatar, name...) into
     * the cached user; nothing happens when nobody is signed in.
     */
    public static void updateCache(JSONObject fields) {
        String json = settings().getString("user_model", null);
        if (json == null || fields == null) {
            return;
        }
        try {
            JSONObject user = new JSONObject(json);
            for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                user.put(key, fields.get(key));
            }
            settings().edit().putString("user_model", user.toString()).apply();
        } catch (org.json.JSONException e) {
            // A cached user that is not JSON is left as it is.
        }
    }

    /** A current VIP signed in with this device's id only: logging out would strand the membership. */
    public static boolean isVipAndLoginByUUID() {
        return isVip() && isLoginByUUID();
    }

    /** A signed-in user without a bound phone number is offered to bind one. */
    public static boolean shouldBindPhone() {
        UserModel user = getUserFromCache();
        return isLogin() && (user.phone == null || user.phone.isEmpty());
    }

    /** A signed-in user without a bound WeChat account is offered to bind one. */
    public static boolean shouldBindWx() {
        UserModel user = getUserFromCache();
        return isLogin() && (user.openid == null || user.openid.isEmpty());
    }

    /** There is something to buy unless the user is a current all-time VIP. */
    public static boolean shouldShowBuyLayout() {
        return !(isVip() && getUserFromCache().isAllTimeVip);
    }

    /**
     * Stores the user of a sign-in reply, {code:200, data:{token, userId, loginType, isVip...}};
     * false (nothing stored) for any other reply, or one without a token.
     */
    public static boolean handLoginResult(android.app.Activity activity, String json) {
        try {
            JSONObject reply = new JSONObject(json);
            JSONObject user = reply.optJSONObject("data");
            if (reply.optInt("code") != 200 || user == null || user.optString("token").isEmpty()) {
                return false;
            }
            settings().edit().putString("user_model", user.toString()).commit();
            return true;
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    public static boolean isLogin(Context context) {
        return isLogin();
    }
}
