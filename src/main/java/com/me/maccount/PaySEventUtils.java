package com.me.maccount;

import com.obmeren.publicklib.PubBaseApplication;
import com.umeng.analytics.MobclickAgent;

/** Analytics events of the pay and account flows. */
public class PaySEventUtils {

    public static void onEvent(String event) {
        MobclickAgent.onEvent(PubBaseApplication.instance, event);
    }

    public static void onEvent(String event, boolean report) {
        onEvent(event);
    }
}
