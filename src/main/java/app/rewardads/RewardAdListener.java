/*
 * Handles reward video events for a LibBaseActivity and grants a reward once the SDK reports it
 * verified. Only onRewardVerify changes state: when its first argument is true, it raises one
 * AppConfig counter chosen by the activity's vipType and shows a toast. The other callbacks only
 * log or do nothing.
 */
package app.rewardads;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obmeren.channel.activity.LibBaseActivity;

import app.logging.AppLog;
import config.AppConfig;
import util.ToastHelper;

public final class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final LibBaseActivity activity;

    public RewardAdListener(LibBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShow() {
    }

    @Override
    public final void onAdVideoBarClick() {
        AppLog.info("onAdVideoBarClick = = ");
    }

    @Override
    public final void onAdClose() {
        AppLog.info("onAdClose = = ");
    }

    @Override
    public final void onVideoComplete() {
        AppLog.info("onVideoComplete = = ");
    }

    @Override
    public final void onVideoError() {
        AppLog.info("onVideoError = = ");
    }

    @Override
    public final void onRewardVerify(boolean b, int i, String s, int i1, String o) {
        AppLog.info("onRewardVerify = " + b);
        if (b) {
            // The reward depends on which feature the user was unlocking
            if (this.activity.vipType == 1) {
                int i2 = AppConfig.recognitionCount;
                // For vipType 1 the recognition count grows by two, e.g. 3 becomes 5.
                AppConfig.recognitionCount = i2 + 2;
                ToastHelper.show(this.activity, "恭喜您！增加了 2 次识别次数");
            } else if (this.activity.vipType == 2) {
                AppConfig.unlockCount++;
                ToastHelper.show(this.activity, "恭喜您！本次识别已解锁");
            } else if (this.activity.vipType == 3) {
                AppConfig.freeConvertCount++;
                ToastHelper.show(this.activity, "恭喜您！本次转换已免费");
            } else if (this.activity.vipType == 4) {
                // vipType 4 raises the batch limit by ten and the toast shows the new total, e.g.
                // 10 becomes 20; a vipType outside 1 to 4, or a false verify flag, grants nothing.
                AppConfig.batchLimit += 10;
                ToastHelper.show(this.activity, "恭喜您！本次批量识别已升级到 " + AppConfig.batchLimit + " 张图片");
            }
        }
    }

    @Override
    public final void onSkippedVideo() {
    }

    @Override
    public final void onRewardArrived(boolean b, int i, Bundle bundle) {
    }
}
