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

    /**
     * Reads the device's advertising id and binds it to the signed-in user on the server (for
     * ad attribution); nothing is sent while nobody is signed in or no id is known.
     */
    public static void getAndBindOid(final android.app.Activity activity) {
        com.umeng.commonsdk.UMConfigure.getOaid(activity, new com.umeng.commonsdk.listener.OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                String token = com.obmeren.publicklib.model.UserResultData.getToken();
                if (oaid == null || oaid.isEmpty() || token.isEmpty()) {
                    return;
                }
                try {
                    util.HttpHelper.postJsonWithToken(activity, com.obmeren.publicklib.model.PubApi.HOST + "/scan/api/member/oaid",
                            new org.json.JSONObject().put("oaid", oaid).toString(), token, new util.HttpHelper.ResponseCallback() {
                                @Override
                                public void onResponse(String body, Throwable t) {
                                    app.logging.AppLog.debug("bind oaid: " + body);
                                }
                            });
                } catch (org.json.JSONException e) {
                    app.logging.AppLog.logException("bind oaid", e);
                }
            }
        });
    }
}
