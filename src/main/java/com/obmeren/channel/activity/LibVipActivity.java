package com.obmeren.channel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.me.maccount.PayApiUtils;
import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import config.AppConfig;
import util.HttpHelper;
import util.ToastHelper;

/**
 * The VIP page: what membership gives, the product and its price (AppConfig.price and productId,
 * with the products of the pay info, PubApi.API_PAY_INFO), and paying for it through Alipay.
 */
public class LibVipActivity extends LibBaseActivity {
    public TextView productsText;
    public TextView payStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ((TextView) findViewById(R.id.text_title)).setText(getTitleText());
        ((TextView) findViewById(R.id.vip_price)).setText(AppConfig.price);
        ((TextView) findViewById(R.id.vip_product)).setText(AppConfig.productId);
        productsText = findViewById(R.id.vip_products);
        payStatusText = findViewById(R.id.vip_pay_status);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        loadPayInfo();
    }

    /** Each page style has its own heading. */
    protected String getTitleText() {
        return getString(R.string.vip_title);
    }

    /** Lists the products of the pay info, {code:200,data:[{productId,name,price}]}, one a line. */
    public void loadPayInfo() {
        if (PubApi.API_PAY_INFO == null) {
            return;
        }
        HttpHelper.get(PubApi.API_PAY_INFO, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String body, Throwable t) {
                final StringBuilder lines = new StringBuilder();
                try {
                    JSONArray products = body == null ? new JSONArray() : new JSONObject(body).optJSONArray("data");
                    for (int i = 0; products != null && i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        lines.append(lines.length() == 0 ? "" : "\n").append(product.optString("name"))
                                .append("  ").append(product.optString("price"));
                    }
                } catch (Exception e) {
                    lines.setLength(0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        productsText.setText(lines.toString());
                    }
                });
            }
        });
    }

    /** Pays for the product; the answer comes to aliPaySuccess or aliPayFail. */
    public void pay() {
        PaySEventUtils.onEvent("VIP_pay_click");
        payStatusText.setText(R.string.vip_paying);
        PayApiUtils.pay(this, AppConfig.productId, AppConfig.price, new PayApiUtils.PayCallback() {
            @Override
            public void onPaySuccess() {
                aliPaySuccess();
            }

            @Override
            public void onPayFail(String status) {
                aliPayFail(status);
            }
        });
    }

    /** Paid: the membership itself comes from the server with the user's next member info. */
    public void aliPaySuccess() {
        payStatusText.setText(R.string.pay_ok);
    }

    /** Not paid: the user stays as before, and the page says so. */
    public void aliPayFail(String payStatus) {
        payStatusText.setText(getString(R.string.vip_pay_fail, payStatus));
        ToastHelper.show(R.string.vip_pay_fail_toast, this);
    }
}
