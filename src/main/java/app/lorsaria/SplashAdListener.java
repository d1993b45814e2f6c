package app.lorsaria;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obmeren.channel.ad.LibSplashActivity;

import app.logging.AppLog;

/** Events of the splash ad on LibSplashActivity: when it closes, the app goes on to the main screen. */
public final class SplashAdListener implements CSJSplashAd.SplashAdListener {
    public final LibSplashActivity activity;

    public SplashAdListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        AppLog.info("onSplashAdShow");
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        AppLog.info("onSplashAdClick");
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        activity.gotoMain();
    }
}
