package ocr;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.ads.AdConfig;
import app.logging.AppLog;

/**
 * The interstitial a screen loads when it opens ({@link #loadAdmobInt}): the ad is shown as soon
 * as it is cached, over the screen (or its tab host) that asked for it. A load error is only
 * logged, and the screen goes on without an ad.
 */
public final class AdmobIntListener implements TTAdNative.FullScreenVideoAdListener {
    /** The screen the ad is shown over; set by {@link #loadAdmobInt}. */
    public Activity activity;
    /** The loaded ad, kept until it has been shown. */
    public TTFullScreenVideoAd ad;
    public boolean shown;

    public AdmobIntListener() {
    }

    /**
     * Loads an interstitial for the slot (an empty slot takes the app's interstitial slot,
     * AdConfig.interstitialId) and shows it over the activity once cached. The listener hears
     * how the load went. A tab screen passes itself; the ad then shows over the tab host.
     */
    public static void loadAdmobInt(Activity activity, String slotId, AdmobIntListener listener) {
        String codeId = slotId == null || slotId.isEmpty() ? AdConfig.interstitialId : slotId;
        AppLog.log("interstitial codeId:" + codeId);
        listener.activity = activity.getParent() != null ? activity.getParent() : activity;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadFullScreenVideoAd(adSlot, listener);
    }

    @Override
    public void onError(int code, String message) {
        AppLog.log("interstitial error " + code + ": " + message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // Shown once, and only while the screen it belongs to is still open.
        if (ad == null || shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
    }
}
