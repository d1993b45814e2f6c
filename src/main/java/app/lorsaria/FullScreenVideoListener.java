/*
 * Receives the load and cache callbacks of a full-screen video ad for the given splash activity
 * and writes the results into that activity's fields. On load it stores the ad on the activity and
 * attaches an interaction listener that logs each event, sets adReady when the ad shows and
 * finishes the activity when the ad closes. On cache it sets adCached and, because the constructor
 * sets showImmediately to true, shows the cached ad at once over the activity.
 */
package app.lorsaria;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.channel.ad.TouTiaoSplashActivityNewCha;

import app.logging.AppLog;
import app.ocr.StringUtils;

public final class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
    public final TouTiaoSplashActivityNewCha activity;
    public final boolean showImmediately;

    public FullScreenVideoListener(TouTiaoSplashActivityNewCha activity) {
        this.activity = activity;
        this.showImmediately = true;
    }

    @Override
    public final void onError(int code, String msg) {
        // Load errors are only logged; no field on the activity is changed, so adReady and
        // adCached stay as they were.
        StringUtils.logError("ad error:", msg);
    }

    @Override
    public final void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        this.activity.fullScreenVideoAd = ad;
        this.activity.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public final void onAdShow() {
                AppLog.info("onAdShow");
                FullScreenVideoListener.this.activity.adReady = true;
            }

            @Override
            public final void onAdVideoBarClick() {
                AppLog.info("onAdVideoBarClick");
            }

            @Override
            public final void onAdClose() {
                AppLog.info("onAdClose");
                // Closing the ad is what ends this activity; skipping or completing the video only
                // logs.
                FullScreenVideoListener.this.activity.finish();
            }

            @Override
            public final void onVideoComplete() {
                AppLog.info("onVideoComplete");
            }

            @Override
            public final void onSkippedVideo() {
                AppLog.info("onSkippedVideo");
            }
        });
    }

    @Override
    public final void onFullScreenVideoCached() {
        // Both cache callbacks set adCached. The overload that receives the ad also shows it.
        this.activity.adCached = true;
    }

    @Override
    public final void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        this.activity.adCached = true;
        AppLog.info("onFullScreenVideoCached");
        if (this.showImmediately) {
            AppLog.info("showNewChaAd");
            if (ad != null && this.activity.adCached) {
                // The ad is shown over the same activity with the HOME_GET_PROPS scene and null as
                // the third argument.
                ad.showFullScreenVideoAd(this.activity, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
            }
        } else {
            this.activity.fullScreenVideoAd = ad;
        }
    }
}
