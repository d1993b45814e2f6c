/*
 * Reacts to the end of ad SDK initialisation for the splash activity. On failure it clears
 * adLoaded and moves to the main screen; on success it requests a splash ad with a 6000 ms
 * timeout, either through a mediation slot or through a plain slot whose results go to
 * SplashLoadListener.
 */
package app.lorsaria;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.obmeren.channel.ad.LibSplashActivity;

import app.ads.AdConfig;
import config.AppConfig;
import util.ActivityRegistry;

public final class SdkInitCallback implements TTAdSdk.Callback {
    public final LibSplashActivity activity;

    public SdkInitCallback(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void fail(int code, String msg) {
        this.activity.adLoaded = false;
        this.activity.gotoMain();
    }

    @Override
    public final void success() {
        int primaryColor = LibSplashActivity.DEFAULT_INDEX;
        // The mediation path uses MediationSplashLoadListener and does not schedule the handler fallback
        // or keep adNative.
        if (AppConfig.mediationEnabled) {
            // Width and height come from the application context's display metrics, and the
            // mediation request carries AdConfig.interstitialId and AdConfig.appId.
            TTAdSdk.getAdManager().createAdNative(this.activity).loadSplashAd(new AdSlot.Builder().setCodeId("YOUR_SPLASH_CODE_ID").setImageAcceptedSize(this.activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels, this.activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels).setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(new MediationSplashInfo(AdConfig.interstitialId, AdConfig.appId)).build()).build(), new MediationSplashLoadListener(this.activity), 6000);
            return;
        }
        this.activity.adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        // Fallback timeout in case the ad never answers
        this.activity.handler.sendEmptyMessageDelayed(1, 6000);
        // This slot uses AdConfig.interstitialId as its code, allows deep links and takes its size
        // from ActivityRegistry's screen width and height.
        this.activity.adNative.loadSplashAd(new AdSlot.Builder().setCodeId(AdConfig.interstitialId).setSupportDeepLink(true).setImageAcceptedSize(ActivityRegistry.getScreenWidth(this.activity), ActivityRegistry.getScreenHeight(this.activity)).build(), new SplashLoadListener(this.activity), 6000);
    }
}
