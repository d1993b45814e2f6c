package com.obmeren.publicklib.model;

import org.json.JSONObject;

/** The signed-in user as the account server describes it. */
public class UserModel {
    /** 1 for a VIP. */
    public int isVip;
    public boolean isAllTimeVip;
    public long expirationDateMillis;
    public String token;
    public String userId;
    /** How the user signed in: "uuid" (this device only), "phone" or "wx". */
    public String loginType;

    public static UserModel fromJson(JSONObject json) {
        UserModel user = new UserModel();
        user.isVip = json.optInt("isVip");
        user.isAllTimeVip = json.optBoolean("isAllTimeVip");
        user.expirationDateMillis = json.optLong("expirationDateMillis");
        user.token = json.optString("token");
        user.userId = json.optString("userId");
        user.loginType = json.optString("loginType");
        return user;
    }
}
