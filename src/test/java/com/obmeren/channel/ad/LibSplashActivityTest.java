/*
 * Drives the splash screen through its start paths under Robolectric. A subclass replaces the step
 * to the main screen with a counter, and a static flag read during setup chooses whether consent
 * is asked inline or in a dialog. When no consent is stored, the consent step comes first;
 * agreeing leads to loading the configuration and checking the ad, which ends either in a shown
 * splash ad or at the main screen. Tests that need consent already given build through agreed(),
 * and the after-test hook restores the dialog flag and the ad load delay.
 */
package com.obmeren.channel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmeren.saomiaowang.hksmqnw.R;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdConfig;
import app.lorsaria.MediationSplashLoadListener;
import config.AppConfig;
import testing.AppTestCase;
import util.AppInfoUtil;

public class LibSplashActivityTest extends AppTestCase {

    /** The splash flow as the launcher inherits it; its last step, the main screen, is counted. */
    public static class Splash extends LibSplashActivity {
        /**
         * Static because the parent's onCreate needs it during setup, before a test holds the
         * instance.
         */
        static boolean asDialog;
        public int mainCalls;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Assigned before super.onCreate so the parent already sees the choice when it builds
            // the consent step.
            showPolicyDialog = asDialog;
            super.onCreate(savedInstanceState);
        }

        @Override
        public void gotoMain() {
            // Counting instead of navigating lets each test check whether, and how often, the flow
            // reached the main screen.
            mainCalls++;
        }
    }

    @After
    public void reset() {
        Splash.asDialog = false;
        // Puts the load delay back to 300 after the timeout case raises it to 60000.
        TTAdSdk.loadDelayMillis = 300;
    }

    /**
     * Consent is stored before the activity is built, so onCreate takes the later-start path and
     * the consent view stays hidden.
     */
    private static Splash agreed() {
        AppInfoUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("policy_agree", true);
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    @Test
    public void firstStartAsksConsentThenChecksConfigAndAdAndShowsTheSplashAd() throws Exception {
        // With nothing stored, the consent view shows and no configuration has loaded yet.
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ppi).getVisibility());
        assertFalse(splash.loadConfigFinished);

        // The start button stores consent and begins the config and ad work; the test then waits
        // for the ad view to appear in splashContainer.
        splash.findViewById(R.id.tv_start).performClick();
        assertTrue(AppInfoUtil.getInstance(splash).getBoolean("policy_agree", false));
        waitFor(() -> splash.splashContainer.getChildCount() > 0);

        assertTrue(splash.checkAdFinished && splash.loadConfigFinished);
        // Ad mode stays 0 here, unlike the ad-channel install below, which stores 1.
        assertEquals(0, AppInfoUtil.getInstance(splash).getAdMode());
        assertEquals("stub-umeng-app-key", UMConfigure.appKey);
        assertEquals(0, splash.mainCalls);
        // The ad's child at index 1 ends the ad; only that click moves mainCalls from 0 to 1.
        ViewGroup ad = (ViewGroup) splash.splashContainer.getChildAt(0);
        ad.getChildAt(1).performClick();
        assertEquals(1, splash.mainCalls);
    }

    @Test
    public void laterStartSkipsConsentAndRefuseCloses() throws Exception {
        final Splash splash = agreed();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ppi).getVisibility());
        waitFor(() -> splash.loadConfigFinished && splash.checkAdFinished);

        // With consent cleared, the next launch shows the consent view again, and its end button
        // finishes the activity.
        AppInfoUtil.getInstance(splash).putBoolean("policy_agree", false);
        Splash refused = Robolectric.buildActivity(Splash.class).setup().get();
        refused.findViewById(R.id.tv_end).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void consentInABottomSheetStartsTheFlow() throws Exception {
        // Set before building so the consent step appears as a dialog.
        Splash.asDialog = true;
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_start).performClick();
        // Accepting closes the dialog, and the same config and ad loading runs as with the inline
        // view.
        assertFalse(dialog.isShowing());
        waitFor(() -> splash.loadConfigFinished && splash.checkAdFinished);
    }

    @Test
    public void installFromAnAdChannelIsStoredAsAdMode() throws Exception {
        // Set before agreed() builds the activity because the flow reads it while checking the ad;
        // this channel is stored as ad mode 1.
        AppConfig.rawChannel = "huawei_tf";
        final Splash splash = agreed();
        waitFor(() -> splash.checkAdFinished);
        assertEquals(1, AppInfoUtil.getInstance(splash).getAdMode());
    }

    @Test
    public void adFailureTimeoutOrNoAdIdGoToTheMainScreen() throws Exception {
        // Three fallbacks, each on a new activity: an empty interstitial id makes the load fail, a
        // 60000 ms load delay outlasts the wait, and an empty app id gives no ad. Each must still
        // end at the main screen.
        AdConfig.interstitialId = "";
        final Splash failed = agreed();
        waitFor(() -> failed.mainCalls > 0);
        assertFalse(failed.adLoaded);

        AdConfig.interstitialId = "slot";
        TTAdSdk.loadDelayMillis = 60000;
        final Splash slow = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> slow.mainCalls > 0);

        AdConfig.appId = "";
        final Splash none = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> none.mainCalls > 0);
        // With no app id, the ad container is hidden as well.
        assertEquals(View.GONE, none.findViewById(R.id.splash_container).getVisibility());
    }

    @Test
    public void vipGoesToTheMainScreenWithoutAd() throws Exception {
        // Writes a VIP user model that expires one day (86400000 ms) from now, so the flow goes
        // straight to the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", 0).edit()
                .putString("user_model", "{\"isVip\":1,\"expirationDateMillis\":" + (System.currentTimeMillis() + 86400000L) + "}").apply();
        final Splash splash = agreed();
        waitFor(() -> splash.mainCalls > 0);
        // No ad view was ever added.
        assertEquals(0, splash.splashContainer.getChildCount());
    }

    @Test
    public void aMediationAdThatFailsToRenderGoesToTheMainScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Calls the render-failure callback directly with null arguments; the listener must still
        // hand off to the main screen exactly once.
        new MediationSplashLoadListener(splash).onSplashRenderFail(null, null);
        assertEquals(1, splash.mainCalls);
    }
}
