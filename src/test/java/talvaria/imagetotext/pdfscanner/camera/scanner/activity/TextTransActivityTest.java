/*
 * Tests the translation screen. open() puts the source text in the shared data under
 * text_trans_original and starts TextTransActivity with the "auto" extra. The tests wait for
 * isTranslating to clear before reading the ut output. The output has one line per input line,
 * each ending in a newline. Other cases covered: an unreadable cached language list, and the
 * target list's positions being offset because it leaves out "auto".
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ocr.ToLanguageListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;

public class TextTransActivityTest extends AppTestCase {

    /**
     * With auto true the screen translates as soon as it opens; with false it waits for the done
     * button.
     */
    static TextTransActivity open(String text, boolean auto) {
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("text_trans_original", text);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextTransActivity.class).putExtra("auto", auto);
        return Robolectric.buildActivity(TextTransActivity.class, intent).setup().get();
    }

    @Test
    public void translatesTheTextAndShowsTheResult() throws Exception {
        TextTransActivity screen = open("hello world\nthe first page", true);
        EditText output = screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ut);
        waitFor(() -> !screen.isTranslating);
        // Two input lines give two output lines, each ending with "\n", including the last.
        assertEquals("你好世界\n这个第一页\n", output.getText().toString());
    }

    @Test
    public void anUnreadableLanguageListLeavesThePickersAndTheSwapWorking() throws Exception {
        // The cached list is overwritten with "{}" before the screen opens, so setup has to cope
        // with a list that has no entries.
        util.FileUtils.writeFile(util.FileUtils.rootPath + "text_cache/langlist", "{}");
        TextTransActivity screen = open("hello", false);
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.im).performClick();
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kb).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // After the pickers and the swap, the source language is still "auto".
        assertEquals("auto", screen.fromLang);
    }

    @Test
    public void theTargetListLeavesOutAutoSoItsPositionsAreOneLater() throws Exception {
        TextTransActivity screen = open("你好 世界", false);
        // Position 1 of the target list is entry 2 of text_cache/langlist: English.
        new ToLanguageListener(screen).onSelect(1);
        assertEquals("en", screen.toLang);
        // The a_v label shows the target's name, 英语, next to the code "en" stored in toLang.
        assertEquals("英语", ((TextView) screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_v)).getText().toString());
        // The done button comes from another module's R and starts the translation.
        screen.findViewById(com.me.maccount.R.id.btn_done).performClick();
        waitFor(() -> !screen.isTranslating);
        assertEquals("hello world\n", ((EditText) screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ut)).getText().toString());
    }
}
