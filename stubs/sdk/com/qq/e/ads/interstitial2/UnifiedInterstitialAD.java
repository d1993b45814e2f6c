// Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served by any registry): only the members this app calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen video interstitial: shown over the activity, it "plays" for three seconds, then
 * reports completion and the reward and closes. An empty slot id reports a video error.
 */
public class UnifiedInterstitialAD {
    private static final long VIDEO_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private UnifiedInterstitialMediaListener mediaListener;
    private ADRewardListener rewardListener;

    public UnifiedInterstitialAD(Activity activity, String posId) {
        this.posId = posId;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void setRewardListener(ADRewardListener listener) {
        this.rewardListener = listener;
    }

    public void showFullScreenAD(Activity activity) {
        if (TextUtils.isEmpty(posId)) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new AdError(5002, "empty posId"));
            }
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final TextView view = new TextView(activity);
        view.setText("插屏视频广告 (stand-in)");
        view.setBackgroundColor(0xFF4E342E);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mediaListener != null) {
            mediaListener.onVideoInit();
            mediaListener.onVideoLoading();
            mediaListener.onVideoReady(VIDEO_MILLIS);
            mediaListener.onVideoStart();
        }
        // This stub plays nothing: it shows a placeholder view and finishes after a fixed three
        // seconds. The real SDK plays a downloaded ad video of its own length. Here the reward's
        // transId is made from the slot id and the time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(view);
                if (mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
                if (rewardListener != null) {
                    Map<String, Object> reward = new HashMap<>();
                    reward.put("transId", posId + ":" + System.currentTimeMillis());
                    rewardListener.onReward(reward);
                }
                if (mediaListener != null) {
                    mediaListener.onVideoPageClose();
                }
            }
        }, VIDEO_MILLIS);
    }
}
