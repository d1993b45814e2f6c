// Stand-in for the Alipay SDK (not served by any registry): only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order (call it off the main thread). There is no Alipay in this host, so no order is
 * ever paid: a well-formed order answers 6002 ("network error", the payment did not go through),
 * a malformed one 4001; the result is the order's answer as Alipay gives it.
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || !orderInfo.contains("out_trade_no=") || !orderInfo.contains("total_amount=")) {
            result.put("resultStatus", "4001");
            result.put("memo", "订单参数错误");
        } else {
            result.put("resultStatus", "6002");
            result.put("memo", "支付未完成");
        }
        result.put("result", "");
        return result;
    }
}
