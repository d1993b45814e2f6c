package ocr;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.logging.AppLog;

/**
 * The interstitial a screen loads when it opens (LibBaseActivity.loadAdmobInt): the ad is shown as soon
 * as it is cached, over the screen (or its tab host) that asked for it. A load error is only
 * logged, and the screen goes on without an ad.
 */
public final class AdmobIntListener implements TTAdNative.FullScreenVideoAdListener {
    /** The screen the ad is shown over; set by LibBaseActivity.loadAdmobInt. */
    public Activity activity;
    /** The loaded ad, kept until it has been shown. */
    public TTFullScreenVideoAd ad;
    public boolean shown;

    public AdmobIntListener() {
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
