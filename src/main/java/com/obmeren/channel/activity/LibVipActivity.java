package com.obmeren.channel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import config.AppConfig;

/** The VIP page: what membership gives, and its price. */
public class LibVipActivity extends LibBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ((TextView) findViewById(R.id.text_title)).setText(getTitleText());
        ((TextView) findViewById(R.id.vip_price)).setText(AppConfig.price);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Each page style has its own heading. */
    protected String getTitleText() {
        return getString(R.string.vip_title);
    }
}
