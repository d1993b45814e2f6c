/*
 * Checks two listeners on MyActivity. When a reward video finishes, RewardAdListener raises the
 * AppConfig counter picked by the screen's vipType by the ad's reward amount.
 * WeChatLoginListener.onAgree sets the static login flag even though the app check reports the app
 * as not installed.
 */
package app.rewardads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.login.LoginBindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import config.AppConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import testing.AppTestCase;

public class RewardAdListenerTest extends AppTestCase {

    @Test
    public void aWatchedRewardVideoRaisesTheCounterOfTheFeatureThatAsked() throws Exception {
        MyActivity screen = Robolectric.buildActivity(MyActivity.class).setup().get();
        // vipType 1 selects recognitionCount, and the ad's second argument, 2, is the amount
        // added, so the wait ends at before + 2.
        screen.vipType = 1;
        int before = AppConfig.recognitionCount;
        TTRewardVideoAd ad = new TTRewardVideoAd("识别次数", 2);
        ad.setRewardAdInteractionListener(new RewardAdListener(screen));
        ad.showRewardVideoAd(screen);
        waitFor(() -> AppConfig.recognitionCount == before + 2);

        // Changing vipType on the same screen to 4 switches the target to batchLimit, which the
        // second ad raises by 10.
        screen.vipType = 4;
        int limit = AppConfig.batchLimit;
        TTRewardVideoAd second = new TTRewardVideoAd("批量", 10);
        second.setRewardAdInteractionListener(new RewardAdListener(screen));
        second.showRewardVideoAd(screen);
        waitFor(() -> AppConfig.batchLimit == limit + 10);
    }

    @Test
    public void weChatSignInFromTheMyPageFindsNoWeChat() {
        MyActivity screen = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The flag is reset first, so the assertion shows that onAgree itself set it.
        LoginBindPhoneActivity.wechatLogin = false;
        new WeChatLoginListener(screen).onAgree();
        assertTrue(LoginBindPhoneActivity.wechatLogin);
        assertFalse(screen.wxApi.isWXAppInstalled());
    }
}
