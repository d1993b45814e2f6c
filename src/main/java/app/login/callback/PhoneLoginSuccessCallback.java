/*
 * Handles a phone-login reply for LoginPhone with the same steps as PhoneLoginCodeCheckCallback,
 * but without parsing the body or checking its code. Any non-empty body counts as a success: it is
 * stored, an id is bound, a success event is logged, and non-VIP users are sent to a VIP page.
 * Only an empty or null body shows the network error.
 */
package app.login.callback;

import util.HttpHelper;
import util.ToastHelper;

import android.content.Intent;
import android.text.TextUtils;

import com.login.LoginPhone;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.me.maccount.UUIDUtil;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.channel.activity.LibVipActivity2;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.publicklib.model.UserResultData;

import app.ocr.StringUtils;
import config.AppConfig;

public final class PhoneLoginSuccessCallback implements HttpHelper.ResponseCallback {

    public final LoginPhone phone;

    public PhoneLoginSuccessCallback(LoginPhone phone) {
        this.phone = phone;
    }

    @Override
    public final void onResponse(String jsonString, Throwable error) {
        StringUtils.concat("saveUserToCache: ", jsonString);
        LoginPhone phone = this.phone;
        phone.hiddenLoading();
        // Because no code is checked, a non-empty error reply from the server is passed to
        // handLoginResult and treated like a login.
        if (!TextUtils.isEmpty(jsonString)) {
            UserResultData.handLoginResult(phone, jsonString);
            UUIDUtil.getAndBindOid(phone.mActivity);
            PaySEventUtils.onEvent("VIP_loginActivity_phone_login_success");
            if (!UserResultData.isVip(phone)) {
                // The mapping is the same as in PhoneLoginCodeCheckCallback: 10 opens
                // LibVipActivity3, 2 opens LibVipActivity2, and anything else opens
                // LibVipActivity.
                int temp = AppConfig.vipPageType;
                if (temp == 10) {
                    phone.startActivity(new Intent(phone.mActivity, LibVipActivity3.class));
                } else if (temp == 2) {
                    phone.startActivity(new Intent(phone.mActivity, LibVipActivity2.class));
                } else {
                    phone.startActivity(new Intent(phone.mActivity, LibVipActivity.class));
                }
            }
            phone.finish();
        } else {
            ToastHelper.show(R.string.net_error, phone.mActivity);
        }
    }
}
