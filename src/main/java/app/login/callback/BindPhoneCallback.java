/*
 * Handles the server reply to a phone-binding request made from LoginBindPhoneActivity. A reply
 * code of 200 logs a success event, shows a success toast and closes the activity. Any other code
 * logs a failure event and toasts the server's message. The error argument is never read, so
 * failures are judged only from the body.
 */
package app.login.callback;

import util.HttpHelper;
import util.ToastHelper;

import android.text.TextUtils;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;

import app.logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindPhoneCallback
        implements HttpHelper.ResponseCallback {

    public final LoginBindPhoneActivity activity;

    public BindPhoneCallback(LoginBindPhoneActivity activity) {
        this.activity = activity;
    }


    /**
     * Loading is hidden first so it closes on every path. An empty or null body does nothing else.
     * A body that is not JSON shows the network error.
     */
    @Override
    public final void onResponse(String jsonString, Throwable error) {
        LoginBindPhoneActivity activity = this.activity;
        activity.hiddenLoading();
        if (!TextUtils.isEmpty(jsonString)) {
            AppLog.log(jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // optInt yields 0 when "code" is missing or not numeric, so such a body takes the
                // failure path instead of throwing.
                if (jsonObject.optInt("code") == 200) {
                    PaySEventUtils.onEvent("VIP_loginActivity_phone_bind_success");
                    ToastHelper.showResult(R.string.bind_success, activity.mActivity);
                    activity.finish();
                    return;
                }
                // optString yields an empty string when "message" is absent, and the toast is
                // shown even then, unlike SendCodeCallback, which skips empty messages.
                String resultMsgStr = jsonObject.optString("message");
                PaySEventUtils.onEvent("VIP_loginActivity_phone_bind_fail");
                ToastHelper.showText(activity.mActivity, resultMsgStr);
            } catch (JSONException e) {
                ToastHelper.show(R.string.net_error, activity.mActivity);
            }
        }
    }
}
