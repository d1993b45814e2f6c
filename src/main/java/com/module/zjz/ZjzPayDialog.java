package com.module.zjz;

import android.app.Dialog;
import android.widget.TextView;

import com.me.maccount.PayApiUtils;

import config.AppConfig;

/**
 * Buying one ID photo (AppConfig.productId at AppConfig.price): pays through Alipay, and the
 * result goes to the save screen's aliPaySuccess or aliPayFail.
 */
public class ZjzPayDialog extends Dialog {
    public final ZjzSaveActivity activity;
    public ZjzPayDialogCallback callback;

    /** Told when the user starts paying. */
    public interface ZjzPayDialogCallback {
        default void onPay() {
        }
    }

    public ZjzPayDialog(ZjzSaveActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_zjz_pay);
        ((TextView) findViewById(R.id.tv_pay_price)).setText(AppConfig.price);
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
        findViewById(R.id.btn_cancle).setOnClickListener(v -> dismiss());
    }

    public void pay() {
        if (callback != null) {
            callback.onPay();
        }
        PayApiUtils.pay(activity, AppConfig.productId, AppConfig.price, new PayApiUtils.PayCallback() {
            @Override
            public void onPaySuccess() {
                activity.aliPaySuccess();
            }

            @Override
            public void onPayFail(String status) {
                activity.aliPayFail(status);
            }
        });
    }
}
