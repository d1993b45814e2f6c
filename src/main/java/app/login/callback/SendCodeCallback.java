/*
 * Handles the reply to a request for a verification code sent from LoginBindPhoneActivity. A 200
 * code shows a confirmation toast and starts the activity's countdown. Any other code toasts the
 * server message if there is one. An empty body only hides the loading indicator, and a body that
 * is not JSON shows the network error.
 */
package app.login.callback;

import util.HttpHelper;
import util.ToastHelper;

import android.text.TextUtils;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendCodeCallback implements HttpHelper.ResponseCallback {

    public final LoginBindPhoneActivity activity;

    public SendCodeCallback(LoginBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String jsonString, Throwable error) {
        LoginBindPhoneActivity activity = this.activity;
        activity.hiddenLoading();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject responseJson = new JSONObject(jsonString);
                if (responseJson.optInt("code") == 200) {
                    ToastHelper.show(R.string.login_code_get_suc, activity.mActivity);
                    // The countdown starts only after a confirmed send, so failed or unparsable
                    // replies never start it.
                    activity.startCountdown();
                } else {
                    String message = responseJson.optString("message");
                    // A missing or empty message shows nothing, so a failure reply without text is
                    // silent apart from hiding the loading indicator.
                    if (!TextUtils.isEmpty(message)) {
                        ToastHelper.showText(activity, message);
                    }
                }
            } catch (JSONException e) {
                ToastHelper.show(R.string.net_error, activity.mActivity);
            }
        }
    }
}
