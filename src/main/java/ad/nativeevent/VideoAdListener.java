/*
 * Relays interstitial video and reward events from the ad SDK to the Caller in a shared
 * VideoCallerHolder. Completion is forwarded with no payload, errors carry an AdErrorBridge under
 * key 50006, and rewards carry the SDK's map under key 50010. The other video lifecycle callbacks
 * do nothing, and each forwarding is skipped while the holder's caller is null.
 */
package ad.nativeevent;

import util.SdkUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.DebugLogger;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public final class VideoAdListener implements UnifiedInterstitialMediaListener, ADRewardListener {

    public final VideoCallerHolder videoHolder;

    public VideoAdListener(VideoCallerHolder videoHolder) {
        this.videoHolder = videoHolder;
    }

    @Override
    public void onVideoReady(long l) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoComplete() {
        SdkUtils.log("onVideoComplete");
        // The caller is read from the holder on each event, so one attached to the holder later
        // still gets it.
        final Caller notifyCaller = videoHolder.caller;
        if (notifyCaller != null) {
            notifyCaller.call(60005, null, Void.class);
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        SdkUtils.log("onVideoError adError = " + adError);
        final Caller notifyCaller = videoHolder.caller;
        if (notifyCaller != null) {
            // Wrapping lets the receiver query the error's code and message even when adError is
            // null, which gives 0 and an empty string.
            ValueSet valueSet = MediationValueSetBuilder.create().add(50006, new AdErrorBridge(adError)).build();
            notifyCaller.call(60010, valueSet, Void.class);
        }
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onReward(Map map) {
        DebugLogger.log("onReward map = ", map);
        final Caller notifyCaller = videoHolder.caller;
        if (notifyCaller != null) {
            ValueSet valueSet = MediationValueSetBuilder.create().add(50010, map).build();
            notifyCaller.call(60007, valueSet, Void.class);
        }
    }
}
