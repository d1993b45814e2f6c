/*
 * Uses the device OAID to ask the server whether the install came from an ad, then lets the splash
 * activity continue. onGetOaid stores the OAID in UUIDUtil and sends it through
 * PayApiUtils.checkFromAd with an AdCheckCallback; an empty OAID or an exception thrown while
 * sending skips straight to onAdCheckFinished. The callback reads adFlag from a reply with code
 * 200, saves it as the ad mode, loads the ad ids when it is 1, and then calls onAdCheckFinished
 * and sets UUIDUtil.OAID to an empty string.
 */
package app.lorsaria;

import android.text.TextUtils;

import com.me.maccount.PayApiUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.channel.ad.LibSplashActivity;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.ads.AdConfig;
import app.logging.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DebugLogger;
import util.AppInfoUtil;
import util.HttpHelper;

import org.json.JSONObject;

public final class OaidListener implements OnGetOaidListener {
    public final LibSplashActivity activity;

    // Handles the server's answer on whether the install came from an ad
    final class AdCheckCallback implements HttpHelper.ResponseCallback {
        final OaidListener listener;

        AdCheckCallback(OaidListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onResponse(String json, Throwable t) {
            AppLog.info("检查是否来自广告成功:" + json);
            // An empty reply, a code other than 200, a missing data object or a parse error leaves
            // the ad mode unchanged, and onAdCheckFinished below is still called.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject response = new JSONObject(json);
                    if (response.optInt("code") == 200) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            // optInt returns 0 when adFlag is absent, so a data object without it
                            // sets ad mode 0 and skips AdConfig.initIds.
                            int adFlag = data.optInt("adFlag");
                            AppInfoUtil.getInstance(this.listener.activity).setAdMode(adFlag);
                            if (adFlag == 1) {
                                AdConfig.initIds();
                            }
                        }
                    }
                } catch (Throwable e) {
                    AppLog.error(e.getMessage());
                }
            }
            LibSplashActivity.onAdCheckFinished(this.listener.activity);
            UUIDUtil.OAID = "";
        }
    }

    public OaidListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            LibSplashActivity.onAdCheckFinished(this.activity);
            return;
        }
        try {
            UUIDUtil.OAID = oaid;
            PayApiUtils.checkFromAd(this.activity, oaid, new AdCheckCallback(this));
        } catch (Throwable e) {
            AppLog.error(DebugLogger.appendThrowable(e, new StringBuilder("上报oaid出错：")));
            e.printStackTrace();
            LibSplashActivity.onAdCheckFinished(this.activity);
        }
    }
}
