// Stand-in for the Pangle/CSJ ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * A rewarded video: shows a placeholder over the activity; watched to the end (3 s) it verifies
 * and hands the reward, skipped it gives none. Closing ends it either way.
 */
public class TTRewardVideoAd extends StubVideoAd<TTRewardVideoAd.RewardAdInteractionListener> {
    private final String rewardName;
    private final int rewardAmount;

    public interface RewardAdInteractionListener extends StubVideoAd.Listener {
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

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        show(activity, 0xFF1B5E20, "激励视频 (stand-in)");
    }

    @Override
    void onWatched() {
        listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
        Bundle extra = new Bundle();
        extra.putString("reward_name", rewardName);
        extra.putInt("reward_amount", rewardAmount);
        listener.onRewardArrived(true, 0, extra);
    }
}
