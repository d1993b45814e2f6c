/*
 * Drives the batch edit screen against a document file built by Pictures.document. The screen
 * reads that file through the shared-data key "open_list_path" when it is set up, so the tests put
 * the key before buildActivity. Each of the first two tests clicks views and waits until
 * isProcessing turns false. It then rereads the document's JSON "img" array and decodes every page
 * file to check what was written. The third test checks only where the filter popup window is
 * placed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import testing.Pictures;
import util.FileUtils;

/**
 * Native graphics mode gives real bitmap decoding and real pixel reads, which the size and colour
 * assertions rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchEditActivityTest extends AppTestCase {

    @Test
    public void batchRotateAndAFilterChangeTheTwoSelectedFiles() throws Exception {
        String doc = Pictures.document("batch", 40, 20, Color.RED, Color.GREEN);
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        BatchEditActivity screen = Robolectric.buildActivity(BatchEditActivity.class).setup().get();
        // Both pages start out selected, so the clicks below act on both unless one is tapped out,
        // as the next test does.
        assertEquals(2, screen.adapter.getSelectedItems().size());

        screen.findViewById(R.id.a5y).performClick();
        screen.findViewById(R.id.fa).performClick();
        screen.filterAdapter.listener.onFilterClick(1); // 黑白
        screen.findViewById(R.id.iz).performClick();
        waitFor(() -> !screen.isProcessing);

        JSONArray images = new JSONObject(FileUtils.readFileText(doc)).getJSONArray("img");
        for (int i = 0; i < images.length(); i++) {
            Bitmap page = BitmapFactory.decodeFile(FileUtils.resolveImagePath(images.getString(i)));
            // The pages are made 40 wide and 20 high: the untouched page in the next test still
            // decodes 40 wide. Width 20 and height 40 therefore show that a quarter turn was
            // written into each file.
            assertEquals(20, page.getWidth());
            assertEquals(40, page.getHeight());
            int pixel = page.getPixel(10, 20);
            // A grey pixel has red, green and blue within 3 of each other; the second page was
            // created green, with red 0 against green 255.
            assertEquals(Color.red(pixel), Color.green(pixel), 3);
            assertEquals(Color.green(pixel), Color.blue(pixel), 3);
        }
        // The angle now lives in the written pixels, so the adapter's first item reads a rotate of
        // 0 after processing.
        assertEquals(0f, screen.adapter.data.get(0).rotate, 0f);
    }

    @Test
    public void aPageLeftOutOfTheSelectionKeepsItsFile() throws Exception {
        String doc = Pictures.document("batch", 40, 20, Color.RED, Color.GREEN);
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        BatchEditActivity screen = Robolectric.buildActivity(BatchEditActivity.class).setup().get();
        // Tapping position 1 takes the second page out of the two-page selection.
        screen.adapter.onItemClickListener.onItemClick(screen.adapter, 1);

        screen.findViewById(R.id.a5x).performClick();
        screen.findViewById(R.id.iz).performClick();
        waitFor(() -> !screen.isProcessing);

        JSONArray images = new JSONObject(FileUtils.readFileText(doc)).getJSONArray("img");
        // The first page, still selected, comes back 20 wide.
        assertEquals(20, BitmapFactory.decodeFile(FileUtils.resolveImagePath(images.getString(0))).getWidth());
        Bitmap untouched = BitmapFactory.decodeFile(FileUtils.resolveImagePath(images.getString(1)));
        assertEquals(40, untouched.getWidth());
        // The second page keeps its 40 width and its green centre pixel; the mask keeps only the
        // low 24 RGB bits, so alpha is ignored.
        assertEquals(0x00FF00, Pictures.coarse(untouched.getPixel(20, 10)) & 0xFFFFFF);
    }

    @Test
    public void theFilterPopupOpensAboveItsButton() throws Exception {
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("open_list_path", Pictures.document("batch", 40, 20, Color.RED));
        BatchEditActivity screen = Robolectric.buildActivity(BatchEditActivity.class).setup().get();
        View button = screen.findViewById(R.id.fa);
        button.performClick();
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The popup's row is 56dp high: its bottom meets the button's top.
        View popup = screen.filterPopup.getContentView().getRootView();
        // at[1] holds the button's top in screen pixels, and dip2px turns the 56dp row height into
        // pixels for this screen.
        assertEquals(at[1] - PubDevice.dip2px(screen, 56f), ((WindowManager.LayoutParams) popup.getLayoutParams()).y);
    }
}
