package com.login;

import android.app.Activity;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.saomiaowang.hksmqnw.R;

/** Binding a WeChat account to the signed-in user: asked first, then the WeChat sign-in runs. */
public final class WeChatBindHelper {
    private WeChatBindHelper() {
    }

    /**
     * Shows the message followed by the agreement line; OK counts as agreeing and hands on to the
     * callback, cancel ends there.
     */
    public static void bind(Activity activity, String message, final AgreementHelper.AgreeCallback callback) {
        DialogCheck dialog = new DialogCheck(activity);
        dialog.setTitle(activity.getString(R.string.tips));
        dialog.setContent(message + activity.getString(R.string.bind_agreement_tail));
        dialog.listener = new DialogCheck.CheckListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onDone() {
                callback.onAgree();
            }
        };
        dialog.show();
    }
}
