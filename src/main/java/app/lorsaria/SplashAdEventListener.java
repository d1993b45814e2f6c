package app.lorsaria;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

import app.logging.AppLog;

/**
 * Events from a splash ad already on screen. Only closing changes state.
 */
public final class SplashAdEventListener implements CSJSplashAd.SplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public SplashAdEventListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd csjSplashAd) {
        AppLog.info("onSplashAdShow =====");
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        // A close of any closeType is handled like a load or render failure: adLoaded is cleared,
        // then finishIfNoAd runs.
        this.activity.adLoaded = false;
        this.activity.finishIfNoAd();
        AppLog.info("onSplashAdShowonSplashAdClose =====");
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd csjSplashAd) {
        AppLog.info("onSplashAdClick =====");
    }
}
