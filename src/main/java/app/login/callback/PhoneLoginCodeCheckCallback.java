/*
 * Handles the reply to a phone login that uses a verification code, for the LoginPhone screen. The
 * body must parse and carry code 200 before anything is stored. Then the login result is saved, an
 * id is bound, and a success event is logged. A user who is not VIP is sent to one of three VIP
 * pages chosen by AppConfig.vipPageType, and the login screen finishes in every successful case.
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

import org.json.JSONException;
import org.json.JSONObject;

import app.ocr.StringUtils;
import config.AppConfig;

public final class PhoneLoginCodeCheckCallback implements HttpHelper.ResponseCallback {

    public final LoginPhone phone;

    public PhoneLoginCodeCheckCallback(LoginPhone phone) {
        this.phone = phone;
    }

    /**
     * Unlike PhoneLoginSuccessCallback, this checks the response code before touching any login
     * state. An empty body or one that is not JSON shows the network error.
     */
    @Override
    public final void onResponse(String jsonString, Throwable error) {
        StringUtils.concat("saveUserToCache: ", jsonString);
        LoginPhone phone = this.phone;
        phone.hiddenLoading();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // On a non-200 code, the server message is toasted and the screen stays open with
                // no login state changed. A missing code reads as 0 and lands here too.
                if (200 != jsonObject.optInt("code")) {
                    ToastHelper.showText(phone, jsonObject.optString("message"));
                    return;
                }
            } catch (JSONException e) {
                ToastHelper.show(R.string.net_error, phone.mActivity);
                return;
            }
            // Reached only after a 200 reply. handLoginResult gets the raw string, not the parsed
            // object.
            UserResultData.handLoginResult(phone, jsonString);
            UUIDUtil.getAndBindOid(phone.mActivity);
            PaySEventUtils.onEvent("VIP_loginActivity_phone_login_success");
            // The VIP check runs after handLoginResult, so it sees whatever that call stored.
            if (!UserResultData.isVip(phone)) {
                // A vipPageType of 10 opens LibVipActivity3 and 2 opens LibVipActivity2; any other
                // value, 0 included, opens LibVipActivity.
                int temp = AppConfig.vipPageType;
                if (temp == 10) {
                    phone.startActivity(new Intent(phone.mActivity, LibVipActivity3.class));
                } else if (temp == 2) {
                    phone.startActivity(new Intent(phone.mActivity, LibVipActivity2.class));
                } else {
                    phone.startActivity(new Intent(phone.mActivity, LibVipActivity.class));
                }
            }
            // finish runs whether or not a VIP page was started, so the new page opens on top as
            // the login screen closes.
            phone.finish();
        } else {
            ToastHelper.show(R.string.net_error, phone.mActivity);
        }
    }
}
