/*
 * Reacts to the mediation splash load: success marks the ad loaded, a rendered ad is shown in the
 * splash container, and a load or render failure clears the flag and sends the splash to the main
 * screen.
 */
package app.lorsaria;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.LibSplashActivity;

import app.logging.AppLog;

/**
 * Used on the mediation path. Load and render failures move on to the main screen.
 */
public final class MediationSplashLoadListener implements TTAdNative.CSJSplashAdListener {
    public final LibSplashActivity activity;

    public MediationSplashLoadListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // Only records the load; the ad is shown once rendering succeeds.
        this.activity.adLoaded = true;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        this.activity.adLoaded = false;
        // The flag is reset before gotoMain, and the error text is logged only afterwards.
        this.activity.gotoMain();
        AppLog.info("ad error1:" + error.getMsg());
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
