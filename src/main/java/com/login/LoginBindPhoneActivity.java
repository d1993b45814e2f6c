package com.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.callback.BindPhoneCallback;
import app.login.callback.SendCodeCallback;
import util.HttpHelper;
import util.ToastHelper;

/**
 * Binding a phone number to the signed-in user: the server sends an SMS code to the number
 * (SendCodeCallback), and the number is bound once the code is checked (BindPhoneCallback).
 */
public class LoginBindPhoneActivity extends LibBaseActivity {
    /** Set while a WeChat sign-in started from the app waits for WeChat's answer. */
    public static boolean wechatLogin;
    /** Seconds before another code may be asked for. */
    static final int COUNTDOWN_SECONDS = 60;

    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    public CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        ((TextView) findViewById(R.id.text_title)).setText(getTitleText());
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.tv_get_code);
        TextView submit = findViewById(R.id.btn_login);
        submit.setText(getTitleText());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (phone.isEmpty() || code.isEmpty()) {
                    ToastHelper.show(R.string.login_input_empty, LoginBindPhoneActivity.this);
                    return;
                }
                showLoading();
                submit(phone, code);
            }
        });
    }

    protected String getTitleText() {
        return getString(R.string.bind_phone_title);
    }

    /** Asks the server to send a sign-in code to the number typed in. */
    public void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.show(R.string.login_input_empty, this);
            return;
        }
        showLoading();
        post(PubApi.HOST + "/scan/api/sms/send", phone, null, new SendCodeCallback(this));
    }

    /** Binds the number to the signed-in user, with the code the user received. */
    protected void submit(String phone, String code) {
        post(PubApi.HOST + "/scan/api/member/bindPhone", phone, code, new BindPhoneCallback(this));
    }

    /** Posts {phone, code} with the user's token; the answer reaches the callback on the main thread. */
    protected void post(String url, String phone, String code, final HttpHelper.ResponseCallback callback) {
        try {
            JSONObject body = new JSONObject().put("phone", phone);
            if (code != null) {
                body.put("code", code);
            }
            HttpHelper.postJsonWithToken(this, url, body.toString(), UserResultData.getToken(), new HttpHelper.ResponseCallback() {
                @Override
                public void onResponse(final String response, final Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response, t);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code was sent: the button waits a minute, counting down, before it can send again. */
    public void startCountdown() {
        getCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(getString(R.string.login_code_wait, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.login_get_code);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
