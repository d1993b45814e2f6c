/*
 * Tests the screen that shows recognised text. open() writes a one-page document whose "text" maps
 * page p1 to the given text, shares its path as text_view_path and idles the main looper so the
 * text is loaded. With the VIP check off, edits are saved as a text file and copied to the
 * clipboard. With it on, neither save nor copy happens and another screen is started. The @After
 * method turns the check back on so no later test runs without it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import config.AppConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;

public class TextViewActivityTest extends AppTestCase {

    static TextViewActivity open(String text) {
        String path = FileUtils.getCameraFilePath("temp_text");
        // The text goes into the JSON unescaped, so callers pass it JSON-escaped; "\\n" in Java
        // source becomes \n in the file and a real newline on screen.
        FileUtils.writeFile(path, "{\"type\":0,\"img\":[\"p1\"],\"text\":{\"p1\":\"" + text + "\"}}");
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("text_view_path", path);
        TextViewActivity screen = Robolectric.buildActivity(TextViewActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing has been copied, which the VIP test relies on.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @After
    public void restoreVipCheck() {
        AppConfig.vipCheckEnabled = true;
    }

    @Test
    public void showsTheRecognisedTextAndSavesAndCopiesTheEditedText() throws Exception {
        AppConfig.vipCheckEnabled = false;
        TextViewActivity screen = open("first line\\nsecond line");
        EditText edit = screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aa2);
        assertEquals("first line\nsecond line", edit.getText().toString());

        edit.setText("first line\nedited");
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iz).performClick();
        // getTextFilePath("") gives the folder of saved texts; exactly one file there means one
        // save.
        File[] saved = new File(FileUtils.getTextFilePath("")).listFiles();
        assertEquals(1, saved.length);
        // Newlines are stored as <br/> in the saved "content".
        assertEquals("first line<br/>edited", new JSONObject(FileUtils.readFileText(saved[0].getPath())).getString("content"));

        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fi).performClick();
        // The clipboard gets the edited text with real newlines, not the <br/> form.
        assertEquals("first line\nedited", clipboard(screen));
    }

    @Test
    public void copyAndSaveWaitForVip() {
        TextViewActivity screen = open("some text");
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fi).performClick();
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iz).performClick();
        assertEquals(null, clipboard(screen));
        // The folder is empty, so the refused save wrote nothing.
        assertFalse(new File(FileUtils.getTextFilePath("")).list().length > 0);
        assertTrue(shadowOf(screen).getNextStartedActivity() != null);
    }
}
