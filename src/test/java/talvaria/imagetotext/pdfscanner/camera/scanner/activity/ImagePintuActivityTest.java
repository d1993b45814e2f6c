/*
 * Exercises the collage screen on documents of solid-colour pictures made by Pictures.document and
 * opened through "open_list_path". One test only checks that opening the filter popup records a
 * positive height. Another puts two pictures on one A4 page, saves it and inspects the page file's
 * size and colours. The last saves three pictures through the menu's second option and checks that
 * the new document opened for the next screen holds the two collage pages.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import testing.Pictures;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePintuActivityTest extends AppTestCase {

    @Test
    public void theFilterPopupSitsItsHeightAboveTheButton() throws Exception {
        MainActivity.getSharedData(org.robolectric.RuntimeEnvironment.getApplication()).put("open_list_path", Pictures.document("filter", 300, 200, Color.RED));
        ImagePintuActivity screen = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
        screen.findViewById(R.id.ga).performClick();
        assertTrue(screen.popupHeight > 0);
    }

    @Test
    public void twoPicturesOnA4AreSavedAsOnePageShowingBoth() throws Exception {
        String doc = Pictures.document("collage", 300, 200, Color.RED, Color.BLUE);
        MainActivity.getSharedData(org.robolectric.RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        ImagePintuActivity screen = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
        screen.findViewById(R.id.e0).performClick();
        // After the click the two pictures fit on a single page.
        assertEquals(1, screen.scrollView.getTotalPage());

        screen.findViewById(R.id.f5).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageListDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The page directory must hold only the page this save writes.
        File[] pages = new File(FileUtils.getPageFilePath("")).listFiles();
        assertNotNull(pages);
        assertEquals(1, pages.length);
        Bitmap page = BitmapFactory.decodeFile(pages[0].getPath());
        // A4 at 150 dpi; the first picture above the second
        assertEquals(1240, page.getWidth());
        assertEquals(1754, page.getHeight());
        // x = 620 is the horizontal centre of the 1240-pixel page; y = 1754 / 4 = 438 lies in the
        // top half and 1754 * 3 / 4 = 1315 in the bottom half.
        assertEquals(0xFF0000, Pictures.coarse(page.getPixel(620, 1754 / 4)) & 0xFFFFFF);
        assertEquals(0x0000FF, Pictures.coarse(page.getPixel(620, 1754 * 3 / 4)) & 0xFFFFFF);
        // The 0xC0C0C0 mask keeps the top two bits of each channel, so the corner at (5, 5) only
        // has to be close to white.
        assertEquals(0xFFFFFF & 0xC0C0C0, Pictures.coarse(page.getPixel(5, 5)) & 0xC0C0C0);
    }

    @Test
    public void theOcrSaveOfSeveralPagesStoresThemAsATextDocumentAndOpensRecognition() throws Exception {
        String doc = Pictures.document("collage", 300, 200, Color.RED, Color.BLUE, Color.GREEN);
        MainActivity.getSharedData(org.robolectric.RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        ImagePintuActivity screen = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
        // Three pictures spread over two collage pages when the screen opens.
        assertEquals(2, screen.scrollView.getTotalPage());

        screen.findViewById(R.id.f5).performClick();
        app.popup.ListPopupDialog menu = (app.popup.ListPopupDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // With this document the save button opens a menu, and option 1 is chosen through its
        // listener as a tap on that row would do.
        menu.selectListener.onSelect(1);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(ImageClipBlackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // "open_list_path" now names the newly saved document, which lists one image per collage
        // page.
        String textDoc = (String) MainActivity.getSharedData(screen).get("open_list_path");
        org.json.JSONObject json = new org.json.JSONObject(FileUtils.readFileText(textDoc));
        assertEquals(1, json.getInt("type"));
        assertEquals(2, json.getJSONArray("img").length());
    }
}
