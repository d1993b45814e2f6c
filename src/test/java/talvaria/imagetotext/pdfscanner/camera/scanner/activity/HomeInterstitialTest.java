/*
 * Opens the home list by reflection with an interstitial slot id set before each test, then
 * detects the ad as an extra child of the window's decor view. The non-VIP case waits for that
 * child and clicks the ad's second child to close it; the VIP case stores a VIP user model first
 * and checks no child appears after two seconds of looper time.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.ads.AdConfig;
import testing.AppTestCase;

/**
 * The home list shows an interstitial when it opens, to non-VIP users only. The screen is named
 * by its class name: it joins the build once its closure (document and collage screens) compiles.
 */
public class HomeInterstitialTest extends AppTestCase {
    private static final String HOME = "talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity";

    @Before
    public void anAdUser() {
        AdConfig.interstitialId = "interstitial-slot";
    }

    @SuppressWarnings("unchecked")
    private static Activity openHome() throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(HOME)).setup().get();
    }

    @Test
    public void aNonVipSeesTheInterstitialAndItsCloseReturnsToTheList() throws Exception {
        Activity home = openHome();
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        int screenViews = decor.getChildCount();
        // The ad is added after the screen opens, so the child count is taken first and the test
        // waits for exactly one more.
        waitFor(() -> decor.getChildCount() == screenViews + 1);
        ViewGroup ad = (ViewGroup) decor.getChildAt(screenViews);
        ad.getChildAt(1).performClick();
        assertEquals(screenViews, decor.getChildCount());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aVipSeesNoInterstitial() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"isVip\":1,\"isAllTimeVip\":true,\"token\":\"t\"}").commit();
        Activity home = openHome();
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        int screenViews = decor.getChildCount();
        // idleFor advances the main looper's clock by two seconds, running delayed messages too,
        // before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(screenViews, decor.getChildCount());
    }
}
