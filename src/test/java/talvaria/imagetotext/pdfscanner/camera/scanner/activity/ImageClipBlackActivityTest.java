/*
 * Feeds ImageClipBlackActivity a page drawn with java.awt text and checks its text recognition.
 * Recognised lines must be written into the document's "text" map under the image name, and
 * TextViewActivity must open. A language with no server data must give an error toast and leave
 * the button usable, and the handwriting switch must avoid the language. Missing or malformed
 * inputs must still open the screen. The @After restores the static ocrLanguage so one test's
 * choice cannot reach the next.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.ads.AppConstants;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageClipBlackActivityTest extends AppTestCase {

    /** A page of two printed lines, stored as a document's only image; returns the document's path. */
    static String documentWithTwoLines(String first, String second) throws Exception {
        // A white 900×300 page with 64-point black text; baselines at 110 and 220 keep the two
        // lines apart.
        BufferedImage image = new BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 300);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
        g.drawString(first, 40, 110);
        g.drawString(second, 40, 220);
        g.dispose();
        // Saved as PNG at the path FileUtils gives for image id "page1", which the document's
        // "img" array names.
        ImageIO.write(image, "png", new File(FileUtils.resolveImagePath("page1")));
        String doc = FileUtils.getSavePath("ocr-doc");
        FileUtils.writeFile(doc, "{\"type\":0,\"title\":\"ocr\",\"img\":[\"page1\"]}");
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        return doc;
    }

    @After
    public void resetLanguage() {
        AppConstants.ocrLanguage = "CHN_ENG";
    }

    @Test
    public void aMissingDocumentFileOpensTheScreenWithoutAPage() throws Exception {
        // The path names no written file, yet the screen must still open, with a null bitmap.
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", FileUtils.getSavePath("gone"));
        ImageClipBlackActivity screen = Robolectric.buildActivity(ImageClipBlackActivity.class).setup().get();
        assertNull(screen.bitmap);
    }

    @Test
    public void anUnreadableLanguageListStillOpensThePicker() throws Exception {
        documentWithTwoLines("HELLO WORLD", "SCANNER TEST");
        // "{}" is valid JSON without the expected list; clicking R.id.ha must still show a dialog.
        FileUtils.writeFile(FileUtils.rootPath + "text_cache/langlist_shibie", "{}");
        ImageClipBlackActivity screen = Robolectric.buildActivity(ImageClipBlackActivity.class).setup().get();
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ha).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recognisesThePageIntoTheDocumentAndOpensTheText() throws Exception {
        String doc = documentWithTwoLines("HELLO WORLD", "SCANNER TEST");
        ImageClipBlackActivity screen = Robolectric.buildActivity(ImageClipBlackActivity.class).setup().get();
        // Idling lets the page load before the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji).performClick();
        waitFor(screen::isFinishing);

        String text = new JSONObject(FileUtils.readFileText(doc)).getJSONObject("text").getString("page1");
        // The lines come back joined with "\n" in drawing order, and the file at "text_view_path"
        // must carry the same text.
        assertEquals("HELLO WORLD\nSCANNER TEST", text);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextViewActivity.class.getName(), next.getComponent().getClassName());
        String viewPath = (String) MainActivity.getSharedData(screen).get("text_view_path");
        assertEquals(text, new JSONObject(FileUtils.readFileText(viewPath)).getJSONObject("text").getString("page1"));
    }

    @Test
    public void anErrorReplyShowsItsMessageAndTheButtonWorksAgain() throws Exception {
        documentWithTwoLines("HELLO WORLD", "SCANNER TEST");
        // No Japanese language data is installed for the OCR server: it answers with an error.
        AppConstants.ocrLanguage = "JAP";
        ImageClipBlackActivity screen = Robolectric.buildActivity(ImageClipBlackActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji).performClick();
        // The toast arrives later, so this waits for it. The message must name "jpn", and
        // processing must be false again.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("jpn"));
        assertFalse(screen.processing);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The same screen and button, after the failure, now with a language that succeeds.
        AppConstants.ocrLanguage = "ENG";
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji).performClick();
        waitFor(screen::isFinishing);
        assertEquals(TextViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHandwritingSwitchSendsThePageToHandwritingRecognition() throws Exception {
        String doc = documentWithTwoLines("HELLO WORLD", "SCANNER TEST");
        // The document recognition asks for the language (no Japanese data: an error); the
        // handwriting recognition takes none.
        AppConstants.ocrLanguage = "JAP";
        ImageClipBlackActivity screen = Robolectric.buildActivity(ImageClipBlackActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.widget.Switch) screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jl)).setChecked(true);
        screen.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji).performClick();
        waitFor(screen::isFinishing);
        assertEquals("HELLO WORLD\nSCANNER TEST", new JSONObject(FileUtils.readFileText(doc)).getJSONObject("text").getString("page1"));
    }
}
