/*
 * Checks that the long-image screen stacks its pages into one bitmap, saves it and offers it for
 * sharing. Three solid pages of different sizes are passed in the intent with a name. After the
 * share click the test waits for savedPath, decodes the file to check its size and then expects a
 * chooser intent.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import testing.AppTestCase;

public class ImageLongActivity2Test extends AppTestCase {
    @Test
    public void threePagesAreSavedAsOneLongImageAndShared() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/long/";
        ArrayList<String> pages = new ArrayList<>();
        pages.add(ImageListOneTest.picture(dir + "a.png", 100, 50, Color.RED));
        pages.add(ImageListOneTest.picture(dir + "b.png", 100, 80, Color.GREEN));
        // Narrower pages are scaled to the common width: 50x30 becomes 100x60.
        pages.add(ImageListOneTest.picture(dir + "c.png", 50, 30, Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageLongActivity2.class)
                .putStringArrayListExtra("image_list", pages).putExtra("name", "Long");
        ImageLongActivity2 activity = Robolectric.buildActivity(ImageLongActivity2.class, intent).setup().get();

        activity.findViewById(R.id.long_share).performClick();
        // Saving runs in the background, so the path is awaited before the file is decoded.
        waitFor(() -> activity.savedPath != null);
        Bitmap saved = BitmapFactory.decodeFile(activity.savedPath);
        assertEquals(100, saved.getWidth());
        // The heights add up after scaling: 50 + 80 + 60 = 190.
        assertEquals(190, saved.getHeight());
        // The share intent may be started after the path is set, so it is awaited on its own.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
