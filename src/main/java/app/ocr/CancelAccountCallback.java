/*
 * The confirm dialog's listener: cancel does nothing; confirm posts a cancellation request with
 * the app version and the login token, shows a spinner meanwhile, and on the main thread either
 * logs out or shows the server's message.
 */
package app.ocr;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import util.AppUtils;
import util.HttpHelper;
import util.ToastHelper;

/**
 * Cancelling the account, once confirmed: the server deletes the account (and its cloud
 * documents); on its yes the user is logged out here too, otherwise its message is shown.
 */
public final class CancelAccountCallback implements DialogCheck.CheckListener {
    public final MyActivity activity;

    public CancelAccountCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onDone() {
        String token = UserResultData.getToken();
        // With an empty token no request is sent; the user is only logged out locally.
        if (token.isEmpty()) {
            MyActivity.logoutUser(activity, true);
            return;
        }
        activity.showLoading();
        // JSONObject.quote escapes and quotes the version, so 1.2 gives {"version":"1.2"}.
        String body = "{\"version\":" + JSONObject.quote(AppUtils.getVersionName(activity)) + "}";
        HttpHelper.postJsonWithToken(activity, PubApi.HOST + "/scan/api/member/cancel", body, token, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String answer, Throwable t) {
                int code = 0;
                String message = null;
                try {
                    JSONObject json = new JSONObject(answer);
                    code = json.optInt("code");
                    message = json.optString("msg", null);
                } catch (Exception e) {
                    // A null or non-JSON answer lands here; the throwable's message, if any, is
                    // shown instead.
                    message = t != null ? t.getMessage() : null;
                }
                // Only code 200 counts as done; a parse failure leaves code 0.
                final boolean done = code == 200;
                final String shown = message;
                // The spinner and toasts touch views, so they run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hiddenLoading();
                        if (done) {
                            MyActivity.logoutUser(activity, true);
                            ToastHelper.show(activity, activity.getString(com.me.maccount.R.string.zhuxiao_done));
                        } else {
                            // Falls back to the generic network error text when no message came.
                            ToastHelper.show(activity, shown != null ? shown : activity.getString(com.me.maccount.R.string.net_error));
                        }
                    }
                });
            }
        });
    }
}
