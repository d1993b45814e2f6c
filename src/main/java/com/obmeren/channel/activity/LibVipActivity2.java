package com.obmeren.channel.activity;

import com.obmeren.saomiaowang.hksmqnw.R;

/** The VIP page in style 2 (AppConfig.vipPageType 2). */
public class LibVipActivity2 extends LibVipActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.vip_title2);
    }
}
