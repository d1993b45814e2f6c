/*
 * Tests choosing the app language from the My tab. A DialogRadio picks a language by index, and
 * its OK button starts a new MainActivity from the application. The restarted screens then read in
 * that language, and after a simulated fresh start in Chinese the choice still holds. Another test
 * checks that no string in languages 1 to 3 contains Han characters, and another that the old main
 * screen finishes. The @After method restores the default Locale that the tests change.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogRadio;
import testing.AppTestCase;

public class LanguageTest extends AppTestCase {
    /**
     * The default locale is captured when each test instance is created, before any test changes
     * it.
     */
    final Locale before = Locale.getDefault();

    @After
    public void back() {
        Locale.setDefault(before);
    }

    /**
     * showTab(2) selects the My tab; its screen runs inside the LocalActivityManager, whose
     * current activity is the MyActivity.
     */
    static MyActivity myTab(MainActivity main) {
        main.showTab(2);
        return (MyActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    static String tab(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aChosenLanguageShowsOnTheRestartedScreensAndAfterTheNextStart() throws Exception {
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        MyActivity my = myTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        my.findViewById(R.id.ha).performClick();
        DialogRadio languages = (DialogRadio) ShadowDialog.getLatestDialog();
        // Index 2 is French, as the "Moi" and "Langue" checks below show.
        languages.listView.performItemClick(null, 2, 2);
        languages.findViewById(com.yalantis.ucrop.R.id.btn_ok).performClick();

        // The restart intent is started from the application, not from the tab activity.
        Intent restart = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Documents", tab(main, R.id.tab_home));
        assertEquals("Moi", tab(main, R.id.tab_my));
        MyActivity french = myTab(main);
        assertEquals("Langue", ((TextView) french.findViewById(R.id.ha)).getText().toString());
        french.findViewById(R.id.ha).performClick();
        // Reopening the dialog must preselect the saved index.
        assertEquals(2, ((DialogRadio) ShadowDialog.getLatestDialog()).selectedIndex);

        // The next start: the process begins in the device's language again.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // The resources are switched to Chinese and checked, so the French text that follows can
        // only come from the stored choice.
        Resources resources = app.getResources();
        Configuration chinese = new Configuration(resources.getConfiguration());
        chinese.setLocale(Locale.SIMPLIFIED_CHINESE);
        resources.updateConfiguration(chinese, resources.getDisplayMetrics());
        assertEquals("文档", app.getString(R.string.tab_home));
        // The Picasso singleton is cleared before the application's onCreate runs a second time in
        // the same process.
        clearPicassoSingleton();
        app.onCreate();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "Outils" on the tools tab shows the chosen French survived the fresh start.
        assertEquals("Outils", tab(next, R.id.tab_tools));
    }

    /**
     * Does the same dialog steps as the first test and returns the restart intent the application
     * started.
     */
    static Intent choose(MainActivity main, int language) {
        MyActivity my = myTab(main);
        my.findViewById(R.id.ha).performClick();
        DialogRadio languages = (DialogRadio) ShadowDialog.getLatestDialog();
        languages.listView.performItemClick(null, language, language);
        languages.findViewById(com.yalantis.ucrop.R.id.btn_ok).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void englishFrenchAndGermanHaveEveryText() throws Exception {
        for (int language = 1; language <= 3; language++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, choose(
                    Robolectric.buildActivity(MainActivity.class).setup().get(), language)).setup().get();
            // Reflection walks every R.string field; getInt(null) reads each static resource id.
            for (java.lang.reflect.Field field : R.string.class.getFields()) {
                String text = main.getString(field.getInt(null));
                // Only language_cn may contain Han characters; a failure names the string and its
                // text.
                assertFalse(field.getName() + ": " + text, !field.getName().equals("language_cn")
                        && text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN));
            }
        }
    }

    @Test
    public void afterAChangeOnlyTheNewMainScreenIsLeft() {
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent restart = choose(old, 1);
        assertTrue(old.isFinishing());
        assertNull(old.exitPopup);
        // The flags must be exactly NEW_TASK with CLEAR_TASK, which clears the old task so only
        // the new main screen remains.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }
}
