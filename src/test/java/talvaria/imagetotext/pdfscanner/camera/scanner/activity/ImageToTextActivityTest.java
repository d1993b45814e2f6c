/*
 * Tests ImageToTextActivity, which reads the current document from "open_list_path". A document
 * that already has text shows it page by page in "img" order. A text document opened from the home
 * list without text sends its page to recognition as the screen is set up. Once the clip screen
 * finishes and the screen resumes, it shows the recognized lines.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;

public class ImageToTextActivityTest extends AppTestCase {

    @Test
    public void showsTheDocumentsTextPageByPage() {
        String doc = FileUtils.getSavePath("text-doc");
        // "img" lists b before a, and "text" is keyed by page name, so the expected output follows
        // "img" order joined by a blank line.
        FileUtils.writeFile(doc, "{\"type\":1,\"img\":[\"b\",\"a\"],\"text\":{\"a\":\"second page\",\"b\":\"first page\"}}");
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        ImageToTextActivity screen = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        assertEquals("first page\n\nsecond page", screen.textView.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTextDocumentsPagesGoToRecognitionAndTheirTextShows() throws Exception {
        String doc = ImageClipBlackActivityTest.documentWithTwoLines("HELLO WORLD", "SCANNER TEST");
        // The document is rewritten with an empty "text" map and the single page "page1", so the
        // screen has nothing to show yet.
        FileUtils.writeFile(doc, "{\"type\":1,\"title\":\"ocr\",\"text\":{},\"img\":[\"page1\"]}");
        HomeV2Activity home = DocStore.home();
        DocStore.nextStarted();
        HomeV2ActivityTest.tap(home, doc);
        Intent opened = DocStore.nextStarted();
        assertEquals(ImageToTextActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ImageToTextActivity> controller = Robolectric.buildActivity(ImageToTextActivity.class, opened).setup();
        // Setting the screen up is enough to start recognition; no tap comes between.
        Intent recognition = DocStore.nextStarted();
        assertEquals(ImageClipBlackActivity.class.getName(), recognition.getComponent().getClassName());
        ImageClipBlackActivity clip = Robolectric.buildActivity(ImageClipBlackActivity.class, recognition).setup().get();
        DocStore.idle();
        clip.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji).performClick();
        // Polls until the clip screen finishes after its confirm button.
        waitFor(clip::isFinishing);

        // The resume path must reload the text; the recognized lines are joined by one newline.
        controller.pause().resume();
        assertEquals("HELLO WORLD\nSCANNER TEST", controller.get().textView.getText().toString());
    }
}
