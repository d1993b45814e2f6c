/*
 * Tests the translation preview of a one-page document. The screen translates the page text and
 * keeps an alternate picture as wide as the original. A toggle switches back to the original
 * picture. Each use is counted under today's "image_trans" key, and when two are already counted,
 * a new screen shows the VIP dialog and leaves the translation state untouched.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import testing.AppTestCase;
import util.PrefsUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTransPreviewActivityTest extends AppTestCase {

    @Test
    public void showsTheTranslatedPictureTwiceADay() throws Exception {
        ImageClipBlackConversionsTest.document(21, "GOOD MORNING");
        ImageTransPreviewActivity screen = Robolectric.buildActivity(ImageTransPreviewActivity.class).setup().get();
        // Translation finishes off the test's own flow, so this polls until translating is cleared
        // and a result is set.
        waitFor(() -> !screen.translating && screen.translationResult != null);

        assertEquals("GOOD MORNING", screen.originalText);
        // The expected result is the original text with the "[zh] " prefix.
        assertEquals("[zh] GOOD MORNING", screen.translationResult);
        assertFalse(screen.showingOriginal);
        assertEquals(screen.originalBitmap.getWidth(), screen.alternateBitmap.getWidth());
        // The toggle goes back to the original picture.
        screen.findViewById(R.id.jm).performClick();
        assertTrue(screen.showingOriginal);
        // The single translation was counted once under today's key.
        assertEquals(1, PrefsUtils.getInt2(screen, BaseActivity.buildDailyKey("image_trans")));

        // The third of the day is refused with the VIP offer and sends nothing.
        PrefsUtils.putInt2(screen, 2, BaseActivity.buildDailyKey("image_trans"));
        ImageTransPreviewActivity spent = Robolectric.buildActivity(ImageTransPreviewActivity.class).setup().get();
        // Idling the main looper runs posted tasks, so the refusal dialog has had its chance to
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spent.dialogVipCheck.isShowing());
        assertFalse(spent.translating);
        assertNull(spent.translationResult);
    }
}
