/*
 * Passes splash ad results for TouTiaoSplashActivity2 into that activity. A rendered ad goes to
 * the static showSplashAd together with the activity's splashContainer, and a failed load or
 * render ends in finishIfNoAd. The load and render callbacks can set adLoaded in turn, so it ends
 * up true only when the latest callback was a load success.
 */
package app.lorsaria;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

import app.logging.AppLog;

/**
 * Splash callbacks for TouTiaoSplashActivity2. Every failure clears adLoaded before calling
 * finishIfNoAd.
 */
public final class SplashRenderListener implements TTAdNative.CSJSplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public SplashRenderListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // Load success only sets adLoaded true; the ad appears after rendering succeeds.
        this.activity.adLoaded = true;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.finishIfNoAd();
        // Only the load failure logs the error message; the render failure below logs a fixed
        // marker instead.
        AppLog.info("ad error:" + error.getMsg());
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        TouTiaoSplashActivity2.showSplashAd(this.activity, csjSplashAd, this.activity.splashContainer);
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.finishIfNoAd();
        AppLog.info("onSplashRenderFail =================");
    }
}
