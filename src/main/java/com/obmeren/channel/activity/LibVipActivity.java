package com.obmeren.channel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.me.maccount.PayApiUtils;
import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import util.HttpHelper;
import util.ToastHelper;

/**
 * The VIP page: what membership gives, the products of the pay info (PubApi.API_PAY_INFO) to pick
 * from (the first is picked at first), the picked one's name and price, and paying for it through
 * Alipay.
 */
public class LibVipActivity extends LibBaseActivity {
    public RadioGroup productsGroup;
    public TextView payStatusText;
    /** The picked product; null until the pay info has come. */
    public String productId;
    public String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ((TextView) findViewById(R.id.text_title)).setText(getTitleText());
        productsGroup = findViewById(R.id.vip_products);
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

    /** Lists the products of the pay info, {code:200,data:[{productId,name,price}]}, one a choice. */
    public void loadPayInfo() {
        if (PubApi.API_PAY_INFO == null) {
            return;
        }
        HttpHelper.get(PubApi.API_PAY_INFO, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String body, Throwable t) {
                JSONArray read;
                try {
                    read = body == null ? new JSONArray() : new JSONObject(body).optJSONArray("data");
                } catch (Exception e) {
                    read = null;
                }
                final JSONArray products = read == null ? new JSONArray() : read;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < products.length(); i++) {
                            final JSONObject product = products.optJSONObject(i);
                            RadioButton choice = new RadioButton(LibVipActivity.this);
                            choice.setText(product.optString("name") + "  " + product.optString("price"));
                            choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton button, boolean checked) {
                                    if (checked) {
                                        pick(product);
                                    }
                                }
                            });
                            productsGroup.addView(choice);
                            choice.setChecked(i == 0);
                        }
                    }
                });
            }
        });
    }

    /** The product paid for next: its name and price shown. */
    public void pick(JSONObject product) {
        productId = product.optString("productId");
        price = product.optString("price");
        ((TextView) findViewById(R.id.vip_product)).setText(product.optString("name"));
        ((TextView) findViewById(R.id.vip_price)).setText(price);
    }

    /** Pays for the picked product; the answer comes to aliPaySuccess or aliPayFail. */
    public void pay() {
        if (productId == null) {
            return;
        }
        PaySEventUtils.onEvent("VIP_pay_click");
        payStatusText.setText(R.string.vip_paying);
        PayApiUtils.pay(this, productId, price, new PayApiUtils.PayCallback() {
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
