/*
 * The style-3 VIP page, which openVipPage picks when AppConfig.vipPageType is 10; only its heading
 * differs.
 */
package com.obmeren.channel.activity;

import android.content.Context;
import android.content.Intent;

import com.obmeren.saomiaowang.hksmqnw.R;

/** The VIP page in style 3 (AppConfig.vipPageType 10). */
public class LibVipActivity3 extends LibVipActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LibVipActivity3.class));
    }

    @Override
    protected String getTitleText() {
        // Replaces the base vip_title; the product list and payment are inherited unchanged.
        return getString(R.string.vip_title3);
    }
}
