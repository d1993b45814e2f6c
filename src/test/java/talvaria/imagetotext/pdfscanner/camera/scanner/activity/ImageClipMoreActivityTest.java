/*
 * Checks that the multi-page crop screen crops each page it is handed through the app's shared
 * data map and tidies the working copies. The test writes two 500x650 pictures plus a "_temp" copy
 * of each, puts their names, the start index and the "_temp" suffix into the map, and starts the
 * activity. It then waits for each page to be edited, presses done and checks the result code, the
 * size of each "_crop" file and which files remain.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import testing.Pictures;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageClipMoreActivityTest extends AppTestCase {

    @Test
    public void twoPagesAreCroppedInImageClipMoreActivity() throws Exception {
        // Two pictures with quadrilaterals of different sizes; each has a stale "_temp" copy.
        Point[][] quads = {Pictures.points(60, 80, 420, 50, 450, 560, 40, 600), Pictures.points(100, 100, 300, 100, 300, 400, 100, 400)};
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The loop index is appended so the two pages get distinct names even if newImageId
            // returns the same id on both calls.
            String name = FileUtils.newImageId() + i;
            Pictures.save(Pictures.quad(500, 650, quads[i]), FileUtils.resolveImagePath(name));
            Pictures.save(Pictures.quad(500, 650, quads[i]), FileUtils.resolveImagePath(name) + "_temp");
            names.add(name);
        }
        // As BatchEditActivity hands them on.
        Map<String, Object> shared = MainActivity.getSharedData(RuntimeEnvironment.getApplication());
        // The activity reads these three keys at start-up, so they must be in the map before the
        // activity is built.
        shared.put("image_clip_list", names);
        shared.put("image_list_current", 0);
        shared.put("end_edit", "_temp");

        ImageClipMoreActivity clip = Robolectric.buildActivity(ImageClipMoreActivity.class).setup().get();
        // The second page's tag is awaited only after swiping to it, so both pages carry an edit
        // before done is pressed.
        waitFor(() -> clip.editedTags.contains(ImageClipMoreActivity.getPageTag(0)));
        clip.viewPager.setCurrentItem(1);
        waitFor(() -> clip.editedTags.contains(ImageClipMoreActivity.getPageTag(1)));
        clip.findViewById(R.id.clip_done).performClick();
        waitFor(clip::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // Expected crop sizes follow the quadrilaterals' longer opposite edges: for the first,
        // bottom (450,560)-(40,600) is about 412 and left (40,600)-(60,80) about 520; the second
        // is an axis-aligned 200x300 rectangle.
        int[][] sizes = {{412, 520}, {200, 300}};
        for (int i = 0; i < 2; i++) {
            String page = FileUtils.resolveImagePath(names.get(i));
            Bitmap crop = FileUtils.loadBitmap(0, page + "_crop");
            // The last argument is a tolerance of 6 pixels, and the message names the expected
            // pair if the check fails.
            assertEquals(Arrays.toString(sizes[i]), sizes[i][0], crop.getWidth(), 6);
            assertEquals(sizes[i][1], crop.getHeight(), 6);
            assertFalse(new File(page + "_temp").exists());
            assertTrue(new File(page).exists());
        }
        // Runs any work still posted to the main looper so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
