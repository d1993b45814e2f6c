/*
 * Tests GroupPaperDetailActivity over two generated pages: sharing as one long image through a
 * chooser, exporting an image and a PDF into ActivityRegistry's root directory, and select-all.
 * open() draws the pages, saves them as images and passes their paths as the "data" list extra;
 * exported() lists the export folder. Native graphics mode makes the bitmaps hold real pixels when
 * saved, and ShadowPdfDocument is installed as a shadow.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import testing.AppTestCase;
import testing.ShadowPdfDocument;
import util.ActivityRegistry;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfDocument.class})
public class GroupPaperDetailActivityTest extends AppTestCase {

    static GroupPaperDetailActivity open() {
        ArrayList<String> pages = new ArrayList<>();
        // Solid red and blue 200 by 100 pages, each under a new image id so the two paths differ.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            page.eraseColor(color);
            String path = FileUtils.resolveImagePath(FileUtils.newImageId());
            FileUtils.saveBitmap(path, page);
            pages.add(path);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPaperDetailActivity.class).putStringArrayListExtra("data", pages);
        return Robolectric.buildActivity(GroupPaperDetailActivity.class, intent).setup().get();
    }

    static String[] exported() {
        // list() returns null when the folder is missing, which counts here as no exported files.
        String[] names = new File(ActivityRegistry.getRootDir()).list();
        return names == null ? new String[0] : names;
    }

    @Test
    public void sharesThePagesAsOneLongImage() throws Exception {
        GroupPaperDetailActivity activity = open();
        assertEquals(2, activity.adapter.getItemCount());

        activity.findViewById(R.id.j6).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void exportsTheLongImageAndThePdf() throws Exception {
        GroupPaperDetailActivity activity = open();
        // The folder is not emptied between tests, so each export is checked as one more file than
        // before rather than by an absolute count.
        int before = exported().length;

        activity.findViewById(R.id.ev).performClick();
        waitFor(() -> exported().length == before + 1);
        activity.findViewById(R.id.iz).performClick();
        waitFor(() -> exported().length == before + 2);

        String title = ((android.widget.TextView) activity.findViewById(R.id.text_title)).getText().toString();
        // The PDF name is the on-screen title passed through FileUtils.formatName; the listing is
        // the assertion message to show what was there.
        assertTrue(Arrays.toString(exported()), Arrays.asList(exported()).contains(FileUtils.formatName(title) + ".pdf"));
        assertTrue(Arrays.toString(exported()), Arrays.stream(exported()).anyMatch(name -> name.endsWith(".jpg")));
    }

    @Test
    public void selectAllChecksEveryPageForThePdf() {
        GroupPaperDetailActivity activity = open();
        // With one page already selected, select-all ends with both, so it adds the rest rather
        // than toggling.
        activity.adapter.selected.add(activity.adapter.data.get(1));
        assertEquals(1, activity.adapter.getSelected().size());

        activity.findViewById(R.id.lw).performClick();

        assertEquals(2, activity.adapter.getSelected().size());
    }
}
