package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import testing.AppTestCase;

public class ImageViewActivityTest extends AppTestCase {
    @Test
    public void theImplicitActionOpensTheViewerWhichSwipesToTheSecondImage() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/viewer/";
        ArrayList<String> paths = new ArrayList<>();
        paths.add(ImageListOneTest.picture(dir + "first.png", 20, 20, Color.RED));
        paths.add(ImageListOneTest.picture(dir + "second.png", 20, 20, Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".com.view.image_preview");
        intent.putStringArrayListExtra("image_path", paths);
        // The manifest routes the action to the viewer.
        assertEquals(ImageViewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        TextView title = viewer.findViewById(com.yalantis.ucrop.R.id.text_title);
        assertEquals("first.png", title.getText().toString());
        viewer.viewPager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("second.png", title.getText().toString());
    }
}
