package com.obmeren.publicklib.model;

import android.content.Context;

import com.obmeren.saomiaowang.hksmqnw.R;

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
        user.headimgurl = json.optString("headimgurl");
        user.nickname = json.optString("nickname");
        user.phone = json.optString("phone");
        user.openid = json.optString("openid");
        return user;
    }

    /** The avatar's web address (WeChat's name for it); empty when the user has none. */
    public String headimgurl;
    public String nickname;
    /** The bound phone number; empty when none is bound. */
    public String phone;
    /** The bound WeChat account; empty when none is bound. */
    public String openid;

    /**
     * The name the screens show: the nickname, else the phone number with its middle hidden
     * (138****5678), else "User" and the id.
     */
    public String getShowName(Context context) {
        if (nickname != null && !nickname.isEmpty()) {
            return nickname;
        }
        if (phone != null && phone.length() >= 7) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        if (phone != null && !phone.isEmpty()) {
            return phone;
        }
        return context.getString(R.string.my_user_name, userId == null ? "" : userId);
    }
}
