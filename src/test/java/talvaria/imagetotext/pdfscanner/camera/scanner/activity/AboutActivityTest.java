/*
 * Checks the about screen. It shows a version line starting with "版本" and blocks screenshots with
 * FLAG_SECURE by default. Taps on the logo count up the static secureLevel, and after six taps a
 * newly built about screen no longer sets the flag.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTestCase;

public class AboutActivityTest extends AppTestCase {

    @After
    public void resetSecureLevel() {
        // secureLevel is static and outlives the activity, so it is reset after each test.
        AboutActivity.secureLevel = 0;
    }

    @Test
    public void showsTheVersionAndSixTapsOnTheLogoLiftTheScreenshotBlock() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("版本"));
        assertTrue(secure(about));
        for (int i = 0; i < 6; i++) {
            about.findViewById(R.id.about_logo).performClick();
        }
        assertEquals(6, AboutActivity.secureLevel);
        // The check runs on a newly built screen, which reads the raised level when it sets up its
        // window.
        assertTrue(!secure(Robolectric.buildActivity(AboutActivity.class).setup().get()));
    }

    private static boolean secure(AboutActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }
}
