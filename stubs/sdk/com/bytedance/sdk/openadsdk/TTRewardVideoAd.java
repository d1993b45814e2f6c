// Stand-in for the Pangle/CSJ ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * A rewarded video: shows a placeholder over the activity; watched to the end (3 s) it verifies
 * and hands the reward, skipped it gives none. Closing ends it either way.
 */
public class TTRewardVideoAd {
    private static final long VIDEO_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    private View adView;
    private boolean closed;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        this.listener = l;
    }

    public void showRewardVideoAd(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        adView = StubAdViews.build(activity, 0xFF1B5E20, "激励视频 (stand-in)",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!closed && listener != null) {
                            listener.onAdVideoBarClick();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (closed) {
                            return;
                        }
                        if (listener != null) {
                            listener.onSkippedVideo();
                        }
                        close();
                    }
                });
        decor.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
                    Bundle extra = new Bundle();
                    extra.putString("reward_name", rewardName);
                    extra.putInt("reward_amount", rewardAmount);
                    listener.onRewardArrived(true, 0, extra);
                }
                close();
            }
        }, VIDEO_MILLIS);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        StubAdViews.remove(adView);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
