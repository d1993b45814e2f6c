/*
 * Turns splash ad load and render results into actions on LibSplashActivity. A load success only
 * sets adLoaded; the ad is shown once rendering succeeds, through showSplashAd into the activity's
 * splashContainer. A failed load or render clears adLoaded and calls gotoMain, so the app moves on
 * without an ad.
 */
package app.lorsaria;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.LibSplashActivity;

import app.logging.AppLog;

public final class SplashLoadListener implements TTAdNative.CSJSplashAdListener {
    public final LibSplashActivity activity;

    public SplashLoadListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        this.activity.adLoaded = true;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.gotoMain();
        AppLog.info("ad error:" + error.getMsg());
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        LibSplashActivity.showSplashAd(this.activity, csjSplashAd, this.activity.splashContainer);
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.gotoMain();
    }
}
