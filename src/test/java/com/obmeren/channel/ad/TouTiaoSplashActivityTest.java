/*
 * Checks the app-open ad screen and the full-screen video page. Each shows its ad and closes when
 * the ad ends, and a return from the background to the main screen starts the app-open screen.
 * LibAppOpenManager.adShowing is static and shared between these tests, so each test that reads it
 * sets it first.
 */
package com.obmeren.channel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import app.ads.AdConfig;
import testing.AppTestCase;

public class TouTiaoSplashActivityTest extends AppTestCase {

    @Test
    public void appOpenAdShowsAndItsSkipClosesTheScreen() throws Exception {
        // Marks the ad as showing, as if the manager had just opened this screen; ending the ad
        // must clear the flag.
        LibAppOpenManager.adShowing = true;
        final TouTiaoSplashActivity2 screen = Robolectric.buildActivity(TouTiaoSplashActivity2.class).setup().get();
        waitFor(() -> screen.splashContainer.getChildCount() > 0);
        ((ViewGroup) screen.splashContainer.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(LibAppOpenManager.adShowing);
    }

    @Test
    public void returnFromTheBackgroundOpensTheAppOpenAd() {
        // The instance is not kept, so the test relies on the constructor alone to make the later
        // return from the background start the ad screen.
        new LibAppOpenManager(RuntimeEnvironment.getApplication());
        LibAppOpenManager.adShowing = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pause, stop and then start again is how leaving the app and coming back is played out.
        main.pause().stop();
        main.start();
        assertEquals(TouTiaoSplashActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LibAppOpenManager.adShowing);
    }

    @Test
    public void fullScreenVideoShowsForANonVipAndItsEndClosesThePage() throws Exception {
        // A video id is set so the page has a slot to load; the page must become ready and then
        // finish by itself.
        AdConfig.videoId = "video-slot";
        final TouTiaoSplashActivityNewCha page = Robolectric.buildActivity(TouTiaoSplashActivityNewCha.class).setup().get();
        waitFor(() -> page.adReady);
        waitFor(page::isFinishing);
    }
}
