package app.lorsaria;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

import app.logging.AppLog;

/**
 * Splash callbacks for TouTiaoSplashActivity2. Every failure clears adLoaded and then calls
 * finishIfNoAd.
 */
public final class TouTiaoSplashListener implements TTAdNative.CSJSplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public TouTiaoSplashListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // Load success only sets adLoaded true; display waits for render success.
        this.activity.adLoaded = true;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        // The flag is cleared before finishIfNoAd so that call sees false.
        this.activity.adLoaded = false;
        this.activity.finishIfNoAd();
        AppLog.info("ad error1:" + error.getMsg());
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        TouTiaoSplashActivity2.showSplashAd(this.activity, csjSplashAd, this.activity.splashContainer);
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.finishIfNoAd();
        // The error code is logged along with the message for render failures.
        AppLog.info("onSplashRenderFail ================" + error.getMsg() + ", code:" + error.getCode());
    }
}
