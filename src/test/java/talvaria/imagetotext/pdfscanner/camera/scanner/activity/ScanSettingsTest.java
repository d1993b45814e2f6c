/*
 * Checks that the scan settings chosen on the My tab reach the next capture. Before each test a
 * back camera is registered with a fixed picture, camera and storage permissions are granted and
 * MainActivity is built. my() shows tab 2 and returns the MyActivity the tab hosts. capture()
 * opens the scan tool, takes one shot, presses next and builds the ImageClipActivity the camera
 * started. The tests flip settings and then check the crop, the filter and the screen that
 * follows.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogRadio;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import testing.AppTestCase;
import testing.Pictures;
import testing.ShadowPictureCamera;
import util.ToolLauncher;
import util.FileUtils;
import util.PermissionHolder;

/** My's scan settings, set on the My tab, as the next capture meets them. */
@Config(shadows = ShadowPictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanSettingsTest extends AppTestCase {
    Application app;
    MainActivity main;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        ShadowPictureCamera.addBackCamera();
        // The shot is a 300 by 400 JPEG with a quad whose corners are (40,50), (260,60), (250,350)
        // and (50,340); the crop tests measure against these numbers.
        ShadowPictureCamera.picture = Pictures.jpeg(Pictures.quad(300, 400, Pictures.points(40, 50, 260, 60, 250, 350, 50, 340)));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, PermissionHolder.storagePermission);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    MyActivity my() {
        main.showTab(2);
        return (MyActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** A scan from the tools, one picture taken and done: the crop screen the camera opens. */
    ImageClipActivity capture() throws Exception {
        // Both callback methods are empty because the test reads the started camera screen from
        // the application shadow instead.
        ToolLauncher.openTool(new ToolBean("scan", 2, null, null, 0), main, new ToolLauncher.ToolCallback() {
            @Override
            public void onPermissionRequested(ToolBean tool) {
            }

            @Override
            public void onOpened(ToolBean tool) {
            }
        });
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        CameraActivityTest.surfaceAppears(camera);
        camera.findViewById(R.id.btn_take).performClick();
        // The shot is saved in the background, so the test waits until one path has been selected.
        waitFor(() -> camera.selectedPaths.size() == 1);
        camera.findViewById(cn.smssdk.gui.R.id.btn_next).performClick();
        Intent crop = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImageClipActivity.class.getName(), crop.getComponent().getClassName());
        return Robolectric.buildActivity(ImageClipActivity.class, crop).setup().get();
    }

    @Test
    public void withAutoCropOnTheShotIsCroppedWithoutTheUserAndThePageListOpens() throws Exception {
        // Clicking f7 on the My tab turns on auto-crop; the next test, which leaves f7 alone, sees
        // autoClip false.
        my().findViewById(R.id.f7).performClick();
        ImageClipActivity clip = capture();
        // With auto-crop nobody presses the crop button, so the clip screen has to finish on its
        // own.
        waitFor(clip::isFinishing);
        // The first entry of image_clip_list is the page just taken; its crop lives beside it with
        // a "_crop" suffix.
        String page = ((List<String>) MainActivity.getSharedData(app).get("image_clip_list")).get(0);
        Bitmap cropped = FileUtils.loadBitmap(0, FileUtils.resolvePath(page) + "_crop");
        // The quad spans x from 40 to 260 in a 300-wide picture, so a crop narrower than 260 shows
        // the border outside the quad was cut away.
        assertTrue("the dark border is cut away", cropped.getWidth() < 260);
        assertEquals(ImageListActivity.class.getName(), shadowOf(clip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScanHighlightTheEditorAndTheDefaultFilterApplyToTheNextScan() throws Exception {
        MyActivity my = my();
        my.findViewById(R.id.j2).performClick();
        my.findViewById(R.id.g3).performClick();
        // fa opens the colour choice as a DialogRadio; position 3 is picked and confirmed with its
        // ok button.
        my.findViewById(R.id.fa).performClick();
        DialogRadio colors = (DialogRadio) ShadowDialog.getLatestDialog();
        colors.listView.performItemClick(null, 3, 3);
        colors.findViewById(com.yalantis.ucrop.R.id.btn_ok).performClick();

        ImageClipActivity clip = capture();
        assertTrue(clip.imageLayout.pointView.highlight);
        assertFalse("without auto-crop the user crops", clip.autoClip);
        // The crop button is pressed only once the clip screen has loaded its bitmap.
        waitFor(() -> clip.imageLayout.bitmap != null);
        clip.findViewById(R.id.fh).performClick();
        waitFor(clip::isFinishing);

        String page = ((List<String>) MainActivity.getSharedData(app).get("image_clip_list")).get(0);
        Bitmap cropped = FileUtils.loadBitmap(0, FileUtils.resolvePath(page) + "_crop");
        // The middle of the crop lies inside the page, so it shows the filter and not the border.
        int pixel = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        // Grey means red and blue within 3 of each other: 0x808080 passes, while 0xff8040 fails
        // with a gap of 191.
        assertTrue("grey: " + Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.blue(pixel)) <= 3);
        // With the editor setting on, the crop leads to BatchEditActivity instead of the page
        // list.
        assertEquals(BatchEditActivity.class.getName(), shadowOf(clip).getNextStartedActivity().getComponent().getClassName());
    }
}
