/*
 * Tests ImageWordOneActivity with PdfDocument and PdfRenderer shadowed. printedDocument draws
 * lines of black text on a white bitmap and saves it as the only page of a type 2 document. It
 * also makes that document current through "open_list_path". A conversion must record pdf_path,
 * word_path and one "word" entry, count the use and open ImageWordTwoActivity. Other tests cover a
 * spent daily quota, an already converted document, a conversion that gave up waiting, and a page
 * with no image file.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import testing.ShadowPdfDocument;
import testing.ShadowPdfRenderer;
import util.FileUtils;
import util.PrefsUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfDocument.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class ImageWordOneActivityTest extends AppTestCase {

    /** A document of one page showing printed text; returns its path, opened as the current document. */
    static String printedDocument(String name, String... lines) throws Exception {
        // The height allows 110 pixels per line plus 140 for margins. For two lines it is 360,
        // with baselines at 130 and 240.
        Bitmap page = Bitmap.createBitmap(1000, 140 + 110 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size 64 fits within the 110-pixel line spacing.
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 130 + 110 * i, paint);
        }
        // The page gets a new image id, and resolveImagePath turns that id into the file path the
        // bitmap is saved to.
        String image = FileUtils.newImageId();
        FileUtils.saveBitmap(FileUtils.resolveImagePath(image), page);
        String doc = FileUtils.getSavePath(name);
        FileUtils.writeFile(doc, new JSONObject().put("type", 2).put("img", new JSONArray().put(image)).toString());
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        return doc;
    }

    static String docxText(String path) throws Exception {
        // A .docx file is a zip archive whose body text is in word/document.xml; both the stream
        // and the zip are closed on exit.
        try (ZipFile zip = new ZipFile(path); InputStream in = zip.getInputStream(zip.getEntry("word/document.xml"))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void convertsThePagesToWordAndKeepsThePdfAndDocx() throws Exception {
        String doc = printedDocument("Report", "HELLO WORD 2024", "TOTAL 42");
        ImageWordOneActivity activity = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();
        // Before any conversion the button reads image_to_word_start.
        assertEquals(activity.getString(R.string.image_to_word_start), ((android.widget.TextView) activity.findViewById(R.id.btn_done)).getText().toString());

        activity.findViewById(R.id.btn_done).performClick();
        // Conversion runs asynchronously, so this polls until the next screen has been started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageWordTwoActivity.class.getName(), next.getComponent().getClassName());
        JSONObject result = new JSONObject(FileUtils.readFileText(doc));
        assertTrue(new File(result.getString("pdf_path")).length() > 0);
        // The docx is named after the document, "Report".
        assertTrue(result.getString("word_path").endsWith("Report.docx"));
        String word = docxText(result.getString("word_path"));
        // The XML is the failure message. Only single words are checked, not whole lines.
        assertTrue(word, word.contains("HELLO") && word.contains("42"));
        assertEquals(1, result.getJSONArray("word").length());
        // The successful conversion counted one use under today's "image2word" key.
        assertEquals(1, PrefsUtils.getInt2(activity, BaseActivity.buildDailyKey("image2word")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSpentDailyQuotaIsRefused() throws Exception {
        printedDocument("Quota", "NO MORE");
        ImageWordOneActivity activity = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();
        // Setting today's count to the free limit makes the next request exceed it.
        PrefsUtils.putInt2(activity, config.AppConfig.dailyFreeLimit, BaseActivity.buildDailyKey("image2word"));

        activity.findViewById(R.id.btn_done).performClick();

        // The refusal is immediate: converting was never set and no screen was started.
        assertFalse(activity.converting);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDocumentAlreadyConvertedOpensItsResult() throws Exception {
        String doc = printedDocument("Done", "DONE");
        // A non-empty "word" array marks the document as converted; its "x" entry only has to be
        // present.
        JSONObject json = new JSONObject(FileUtils.readFileText(doc)).put("word", new JSONArray().put("x"));
        FileUtils.writeFile(doc, json.toString());
        ImageWordOneActivity activity = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();

        activity.findViewById(R.id.btn_done).performClick();

        assertEquals(ImageWordTwoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.converting);
    }

    @Test
    public void aConversionThatGaveUpWaitingCanBeStartedAgain() throws Exception {
        printedDocument("Again", "AGAIN");
        ImageWordOneActivity activity = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();
        // converting is set by hand as if a conversion were running, and requestWordConversion
        // with 31 and "slow" must clear it.
        activity.converting = true;
        ImageWordOneActivity.requestWordConversion(31, activity, "slow");
        assertFalse(activity.converting);
    }

    @Test
    public void aDocumentWithoutReadablePagesFailsTheConversion() throws Exception {
        String doc = FileUtils.getSavePath("Empty");
        // The page "missing" has no image file behind it.
        FileUtils.writeFile(doc, new JSONObject().put("type", 2).put("img", new JSONArray().put("missing")).toString());
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        ImageWordOneActivity activity = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();

        activity.findViewById(R.id.btn_done).performClick();
        // The failure arrives asynchronously, so this waits until converting is cleared.
        waitFor(() -> !activity.converting);

        assertEquals(activity.getString(R.string.convert_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
