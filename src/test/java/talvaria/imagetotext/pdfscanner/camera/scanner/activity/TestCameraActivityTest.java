/*
 * Tests the camera test screen with both a back camera and a front camera, registered as id 1.
 * previewing() grants the camera permission, builds the activity, gives its TextureView a
 * SurfaceTexture and calls the texture listener by hand at 480 by 640, so the camera opens and the
 * preview begins. The first test takes a picture, changes the HD size and switches cameras,
 * checking the stored preference for each step. The second checks that tapping a tab selects it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.util.Size;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.AppTestCase;
import testing.Pictures;
import testing.ShadowPictureCamera;
import util.PrefsUtils;

@Config(shadows = ShadowPictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestCameraActivityTest extends AppTestCase {

    TestCameraActivity previewing() {
        ShadowPictureCamera.addBackCamera();
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front camera is registered as id 1, so a switch to it shows up as cameraId 1.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        TestCameraActivity camera = Robolectric.buildActivity(TestCameraActivity.class).setup().get();
        camera.textureView.setSurfaceTexture(new SurfaceTexture(false));
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(camera.textureView.getSurfaceTexture(), 480, 640);
        return camera;
    }

    @Test
    public void previewsTakesAPictureAndKeepsEachCamerasPreviewSize() throws Exception {
        ShadowPictureCamera.picture = Pictures.jpeg(Pictures.quad(200, 300, Pictures.points(20, 20, 180, 20, 180, 280, 20, 280)));
        TestCameraActivity camera = previewing();
        assertNotNull(camera.cameraController.camera);
        // The first camera start stores isfirst_initcam as 1.
        assertEquals(1, PrefsUtils.getInt2(camera, "isfirst_initcam"));

        camera.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_take).performClick();
        // The saved picture's path is shown as a toast, so the test waits for the toast and then
        // reads it as a file.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(new File(ShadowToast.getTextOfLatestToast()).length() > 0);

        // HD: the second size is stored for the back camera and the preview restarts with it.
        camera.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_hd).performClick();
        talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD dialog =
                (talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD) ShadowDialog.getLatestDialog();
        // Picking HD item 1 stores 1 under camera_hd and restarts the preview at previewSizes[1].
        dialog.itemViews.get(1).performClick();
        assertEquals(1, PrefsUtils.getInt2(camera, "camera_hd"));
        Size chosen = (Size) camera.previewSizes.get(1);
        assertEquals(chosen, camera.cameraController.previewSize);

        camera.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_switch).performClick();
        assertTrue(camera.useFrontCamera);
        assertEquals(1, camera.cameraController.cameraId);
        // The front camera's first start sets its own flag, isfirst_initcam_front, apart from the
        // back camera's.
        assertEquals(1, PrefsUtils.getInt2(camera, "isfirst_initcam_front"));
    }

    @Test
    public void aTappedTabBecomesTheSelectedTab() {
        TestCameraActivity camera = previewing();
        // The RecyclerView is measured and laid out at 1000 by 100 because view holders exist only
        // after layout.
        camera.tabRecyclerView.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY));
        camera.tabRecyclerView.layout(0, 0, 1000, 100);
        camera.tabRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, camera.currentTab);
        assertEquals(1, camera.tabAdapter.selectedPosition);
        // Tapping position 1 shows the tab's label, 菜单2, as a toast.
        assertEquals("菜单2", ShadowToast.getTextOfLatestToast());
    }
}
