/*
 * Tests the account page opened from the top-corner icon of the newer home screen. As a guest, the
 * header area starts phone login and another row opens the recycle list. The page's own back
 * button finishes it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTestCase;

public class ProManageActivityTest extends AppTestCase {

    @Test
    public void theCornerIconOpensTheAccountPageWithItsBackButton() {
        HomeV3Activity home = Robolectric.buildActivity(HomeV3Activity.class).setup().get();
        home.findViewById(R.id.x5).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        ProManageActivity page = Robolectric.buildActivity(ProManageActivity.class, opened).setup().get();

        // The page opened this way must show its top bar with the back button.
        assertEquals(View.VISIBLE, page.findViewById(com.me.maccount.R.id.top_layout).getVisibility());
        page.findViewById(com.me.maccount.R.id.btn_user_area).performClick();
        // No user is stored in this test, so the header tap leads to login.
        assertEquals("com.login.LoginPhone", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.zf).performClick();
        assertEquals(RecycleListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(com.yalantis.ucrop.R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }
}
