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

    /** Told how a payment ended, on the main thread. */
    public interface PayCallback {
        void onPaySuccess();

        /** The payment did not go through; status is Alipay's result status. */
        void onPayFail(String status);
    }

    /**
     * Pays a product through Alipay (on its own thread): the order carries the product, its price
     * and a new order number; result status 9000 is a payment, anything else is none.
     */
    public static void pay(final Activity activity, String productId, String price, final PayCallback callback) {
        String amount = price == null ? "" : price.replaceAll("[^0-9.]", "");
        final String orderInfo = "out_trade_no=" + java.util.UUID.randomUUID().toString().replace("-", "")
                + "&product_id=" + productId + "&total_amount=" + amount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final java.util.Map<String, String> result = new com.alipay.sdk.app.PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            callback.onPaySuccess();
                        } else {
                            callback.onPayFail(status);
                        }
                    }
                });
            }
        }, "pay").start();
    }
}
