/*
 * Tests GuideActivity and how MainActivity reaches it: the guide signs in by device id and shows
 * three banner pages, its next button clears the "_key_first_open" flag and starts
 * LibVipActivity3, and MainActivity starts the guide only while that flag is true.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import testing.AppTestCase;
import util.AppInfoUtil;

public class GuideActivityTest extends AppTestCase {

    @Test
    public void theGuideSignsInByDeviceIdAndShowsItsPages() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Sign-in finishes asynchronously, so the test waits for it before checking it was done by
        // device id.
        waitFor(UserResultData::isLogin);
        assertTrue(UserResultData.isLoginByUUID());
        assertEquals(3, guide.bannerView.viewPager.getAdapter().getCount());

        // The same device signs in as the same user next time.
        String userId = UserResultData.getUserFromCache().userId;
        // Clearing the cache forces a second sign-in; getting the same user id back shows the
        // device id maps to one user.
        UserResultData.clearCache();
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(UserResultData::isLogin);
        assertEquals(userId, UserResultData.getUserFromCache().userId);
    }

    @Test
    public void nextClearsTheFirstOpenFlagAndOpensTheVipPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_next).performClick();
        // The default true means a missing key fails the check; only an explicit false passes.
        assertFalse(AppInfoUtil.getInstance(guide).preferences.getBoolean("_key_first_open", true));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LibVipActivity3.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMainScreenShowsTheGuideWhileTheSplashsFirstOpenMarkIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the flag is set, a launch starts no guide.
        assertNull(shadowOf(plain).getNextStartedActivity());

        AppInfoUtil.getInstance(app).putBoolean("_key_first_open", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), shown.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shown).setup().get();
        guide.findViewById(R.id.btn_next).performClick();
        assertEquals(LibVipActivity3.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The guide's next button cleared the flag, so a third launch again starts nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
