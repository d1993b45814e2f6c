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

    public static String getUserId() {
        UserModel user = getUserFromCache();
        return user == null || user.userId == null ? "" : user.userId;
    }

    public static boolean isAllTimeVip(Context context) {
        UserModel user = getUserFromCache();
        return user != null && user.isVip == 1 && user.isAllTimeVip;
    }
}
