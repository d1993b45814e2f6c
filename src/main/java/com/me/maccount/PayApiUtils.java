package com.me.maccount;

import android.app.Activity;

import com.obmeren.publicklib.model.PubApi;

import org.json.JSONObject;

import config.AppConfig;
import util.HttpHelper;

/** Calls to the account and pay server. */
public class PayApiUtils {
    /** The last event reported to the server (ApiCalls.reportEvent). */
    public static String event;

    /**
     * Asks the server whether this install came from an ad. The answer,
     * {"code":200,"data":{"adFlag":0|1}}, comes to the callback.
     */
    public static void checkFromAd(Activity activity, String oaid, HttpHelper.ResponseCallback callback) throws Exception {
        JSONObject body = new JSONObject();
        body.put("oaid", oaid);
        body.put("channel", AppConfig.rawChannel);
        body.put("source", PubApi.API_SOURCE_APP);
        HttpHelper.postJson(activity, PubApi.HOST + "/scan/api/ad/check", body.toString(), callback);
    }
}
