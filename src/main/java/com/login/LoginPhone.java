package com.login;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.saomiaowang.hksmqnw.R;

import app.login.callback.PhoneLoginCodeCheckCallback;

/**
 * The login screen: phone number and SMS code. The server checks the code and signs the user in
 * (PhoneLoginCodeCheckCallback), which then leads a non-VIP to the VIP page.
 */
public class LoginPhone extends LoginBindPhoneActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.login_phone_title);
    }

    @Override
    protected void submit(String phone, String code) {
        post(PubApi.API_LOGIN_PHONE, phone, code, new PhoneLoginCodeCheckCallback(this));
    }
}
