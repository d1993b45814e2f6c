/*
 * Checks the main screen, which runs each tab screen as a child activity through its
 * LocalActivityManager and puts that screen's window into content. It also covers the bar that can
 * replace the tab bar, permission results rebroadcast on the default EventBus, and the exit popup
 * on back. Further tests cover a map shared by all screens and BaseActivity's login prompt, VIP
 * page choice and daily text-recognition limit. Static AppConfig values changed by a test are set
 * back at its end.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.channel.activity.LibVipActivity2;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import events.EventMessage;
import testing.AppTestCase;

public class MainActivityTest extends AppTestCase {

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainScreenHostsTheTabScreensAndSwitchesBetweenThem() {
        MainActivity main = main();
        // On creation, the main screen records itself in the static PubBaseMainActivity.activity.
        assertSame(main, PubBaseMainActivity.activity);
        assertEquals(3, main.tabs.length);
        // Going from the last tab down makes each call switch away from a different screen.
        for (int tab = main.tabs.length - 1; tab >= 0; tab--) {
            main.showTab(tab);
            Activity screen = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(main.tabs[tab], screen.getClass());
            // The content holds exactly one child, the new screen's decor view, so switching
            // replaces the old view rather than stacking it.
            assertSame(screen.getWindow().getDecorView(), main.content.getChildAt(0));
            assertEquals(1, main.content.getChildCount());
        }
    }

    @Test
    public void theLayoutVersionChoosesTheTabScreens() {
        // With layout version v4, DocListV4Activity becomes the current screen and R.id.tab_my is
        // hidden; the value is static, so finally restores it.
        AppConfig.channelVersion = "v4";
        try {
            MainActivity main = main();
            assertEquals(talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity.class,
                    main.getLocalActivityManager().getCurrentActivity().getClass());
            assertEquals(View.GONE, main.findViewById(R.id.tab_my).getVisibility());
        } finally {
            AppConfig.channelVersion = "v2";
        }
    }

    @Test
    public void aTabsBarTakesThePlaceOfTheTabBarUntilRemoved() {
        MainActivity main = main();
        TextView bar = new TextView(main);
        // Adding a bar hides the tab bar and puts the view in bottom; removing it shows the tab
        // bar again and leaves bottom empty.
        main.addBottom(bar);
        assertEquals(View.GONE, main.tabBar.getVisibility());
        assertSame(bar, main.bottom.getChildAt(0));
        main.removeBottom(bar);
        assertEquals(View.VISIBLE, main.tabBar.getVisibility());
        assertEquals(0, main.bottom.getChildCount());
    }

    public static class Listener {
        final List<EventMessage> events = new ArrayList<>();

        @Subscribe
        public void onPermission(EventMessage event) {
            events.add(event);
        }
    }

    @Test
    public void permissionAnswersGoOutAsEvents() {
        MainActivity main = main();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            // Request codes 2 and 8 with results 0 (granted) and -1 (denied); each code and grant
            // flag must come through unchanged as an EventMessage.
            main.onRequestPermissionsResult(2, new String[]{"android.permission.CAMERA"}, new int[]{0});
            main.onRequestPermissionsResult(8, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        } finally {
            // Unregistered in finally because the default bus is shared by every test in the
            // process.
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(2, listener.events.size());
        assertTrue(listener.events.get(0).granted);
        assertEquals(8, listener.events.get(1).code);
        assertFalse(listener.events.get(1).granted);
    }

    @Test
    public void backThatNoTabUsesAsksToLeaveWithoutLooping() {
        MainActivity main = main();
        // Back opens the exit popup instead of finishing the main screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(main.exitPopup.isShowing());
        main.exitPopup.findView(R.id.back_cancel).performClick();
        // After cancelling, finishing the current tab screen still leaves the main screen open;
        // only the exit button finishes it.
        main.getLocalActivityManager().getCurrentActivity().finish();
        assertFalse(main.isFinishing());
        main.exitPopup.findView(R.id.back_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void screensShareOneMap() {
        MainActivity main = main();
        // The map is shared: a value put from the main screen is read back through a separately
        // built VIP activity.
        MainActivity.getSharedData(main).put("doc_save_path", "/docs");
        Activity other = Robolectric.buildActivity(LibVipActivity.class).setup().get();
        assertEquals("/docs", MainActivity.getSharedData(other).get("doc_save_path"));
    }

    @Test
    public void guestLoginPromptLeadsToLoginAndVipPagesOpenByStyle() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The done button in the login dialog starts the login screen, named here by its class
        // string.
        screen.showLoginDialog(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals("com.login.LoginPhone", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // vipPageType 10 opens LibVipActivity3, 2 opens LibVipActivity2 and 0 opens
        // LibVipActivity.
        int[] styles = {10, 2, 0};
        Class<?>[] pages = {LibVipActivity3.class, LibVipActivity2.class, LibVipActivity.class};
        for (int i = 0; i < styles.length; i++) {
            AppConfig.vipPageType = styles[i];
            screen.openVipPage();
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(pages[i].getName(), started.getComponent().getClassName());
        }
        AppConfig.vipPageType = 0;
    }

    @Test
    public void textRecognitionGivesThreeFreeUsesADayThenTheVipDialog() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The first textDailyLimit calls pass; the next one fails, shows the VIP dialog and sets
        // vipType to 1.
        for (int i = 0; i < AppConfig.textDailyLimit; i++) {
            assertTrue(screen.checkTextVip());
        }
        assertFalse(screen.checkTextVip());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, screen.vipType);
    }
}
