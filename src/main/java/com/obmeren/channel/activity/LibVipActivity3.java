package com.obmeren.channel.activity;

import com.obmeren.saomiaowang.hksmqnw.R;

/** The VIP page in style 3 (AppConfig.vipPageType 10). */
public class LibVipActivity3 extends LibVipActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.vip_title3);
    }
}
