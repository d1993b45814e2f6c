/*
 * Exercises the camera screen with ShadowPictureCamera in place of the device camera, its back
 * camera added and its picture fixed before each test. A camera screen is either started from the
 * intent ToolLauncher produces on the main screen, or built directly after a "camera_format" JSON
 * is put in shared data. In both paths surfaceAppears must hand over the preview surface before
 * any shot. The tests follow a session to the crop screen, a refused permission, a signature shot
 * and the mode switches, reading the screen's fields and the shared data it leaves behind.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.CameraAllFuncPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import testing.AppTestCase;
import testing.Pictures;
import testing.ShadowPictureCamera;
import util.ToolLauncher;
import util.FileUtils;
import util.PermissionHolder;

/**
 * The shadow stands in for the camera, so each shot returns the picture set in device().
 */
@Config(shadows = ShadowPictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest extends AppTestCase {
    Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        ShadowPictureCamera.addBackCamera();
        // Each shot yields this JPEG, 300 wide and 400 high, with the four corner points given as
        // x, y pairs; the width is checked again on each stored page.
        ShadowPictureCamera.picture = Pictures.jpeg(Pictures.quad(300, 400, Pictures.points(40, 50, 260, 60, 250, 350, 50, 340)));
    }

    /** The camera screen the tools tab opens for this tool, as the app starts it. */
    CameraActivity openFromTools(int type) {
        // Granting both permissions up front lets ToolLauncher start the camera at once instead of
        // only calling onPermissionRequested.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, PermissionHolder.storagePermission);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToolLauncher.openTool(new ToolBean("scan", type, null, null, 0), main, new ToolLauncher.ToolCallback() {
            @Override
            public void onPermissionRequested(ToolBean tool) {
            }

            @Override
            public void onOpened(ToolBean tool) {
            }
        });
        // The launcher's intent is taken from the main screen and replayed into buildActivity, so
        // the camera gets the extras the app passes.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CameraActivity.class, started).setup().get();
    }

    /** The preview's surface appears (the device's part) and the camera opens on it. */
    static void surfaceAppears(CameraActivity camera) throws InterruptedException {
        // Robolectric supplies no preview surface, so one is set and the listener's availability
        // callback is called by hand with a 480 by 640 size.
        camera.textureView.setSurfaceTexture(new SurfaceTexture(false));
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(camera.textureView.getSurfaceTexture(), 480, 640);
        // The camera is not open yet when this call returns, so the test polls until the
        // controller holds both the camera and the texture.
        waitFor(() -> camera.cameraController.camera != null && camera.cameraController.texture != null);
    }

    @Test
    public void twoPicturesOfOneSessionBecomeTwoPagesAndReachTheCropStep() throws Exception {
        // Type 2 is the tool type that the saved document's "type" field reports below.
        CameraActivity camera = openFromTools(2);
        surfaceAppears(camera);
        camera.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_take).performClick();
        // Waiting for the first page to be stored before the second tap keeps the counts checked
        // below deterministic.
        waitFor(() -> !camera.loading && camera.selectedPaths.size() == 1);
        camera.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_take).performClick();
        waitFor(() -> !camera.loading && camera.imageContainer.getChildCount() == 2);
        assertEquals(View.VISIBLE, camera.findViewById(cn.smssdk.gui.R.id.btn_next).getVisibility());
        // The list is copied now because it is compared with what the screen hands to the crop
        // step once next is tapped.
        List<String> pages = new java.util.ArrayList<>(camera.selectedPaths);

        camera.findViewById(cn.smssdk.gui.R.id.btn_next).performClick();

        Intent crop = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImageClipActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the pages in the same order through "image_clip_list", and
        // "open_list_path" names the document file written for them.
        assertEquals(pages, MainActivity.getSharedData(app).get("image_clip_list"));
        JSONObject doc = new JSONObject(FileUtils.readFileText((String) MainActivity.getSharedData(app).get("open_list_path")));
        assertEquals(2, doc.getJSONArray("img").length());
        assertEquals(2, doc.getInt("type"));
        for (String page : pages) {
            Bitmap picture = FileUtils.loadBitmap(0, FileUtils.resolvePath(page));
            assertEquals(300, picture.getWidth());
        }
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aRefusedPermissionDoesNotOpenTheCamera() throws Exception {
        // Built directly, without the launcher, so no permission is granted and the start message
        // must stop short of opening the camera.
        MainActivity.getSharedData(app).put("camera_format", new JSONObject().put("id", 0).put("type", 2).put("more", 0));
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = controller.get();
        camera.textureView.setSurfaceTexture(new SurfaceTexture(false));
        // The start is posted as message 0 and runs only when the main looper is idled.
        camera.startHandler.sendEmptyMessage(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(camera.cameraStarted);

        // -1 is PackageManager.PERMISSION_DENIED; after this answer the screen closes and the
        // controller never gets a camera.
        camera.onRequestPermissionsResult(CameraActivity.REQUEST_CAMERA, new String[]{android.Manifest.permission.CAMERA}, new int[]{-1});

        assertTrue(camera.isFinishing());
        assertNull(camera.cameraController.camera);
    }

    @Test
    public void aSignaturePictureGoesIntoTheSignFileAndClosesTheCamera() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        String sign = FileUtils.newImageId();
        // The "is_sign" key names the image id that the shot must be written to.
        MainActivity.getSharedData(app).put("camera_format", new JSONObject().put("id", 0).put("type", 2).put("more", 0).put("is_sign", sign));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        surfaceAppears(camera);
        camera.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_take).performClick();
        // A signature shot closes the screen by itself, so finishing is the signal to wait for.
        waitFor(camera::isFinishing);
        assertTrue(new File(FileUtils.resolvePath(sign)).length() > 0);
        // The picture goes only to the sign file and is not added to the session's page list.
        assertTrue(camera.selectedPaths.isEmpty());
    }

    @Test
    public void theModeTabsAndTheAllFunctionsListSwitchTheCameraType() throws Exception {
        CameraActivity camera = openFromTools(2);
        // RecyclerView creates view holders only during layout, so the tab list is measured and
        // laid out at 1000 by 100 before position 0 is looked up.
        camera.tabRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        camera.tabRecyclerView.layout(0, 0, 1000, 100);
        camera.tabRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first tab selects mode 1, which shows its tip.
        assertEquals(1, camera.mode);
        assertEquals(View.VISIBLE, camera.tipSjTx.getVisibility());
        // Checking the box before closing keeps the tip hidden when mode 1 is chosen again below.
        camera.cbSjTx.setChecked(true);
        camera.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.tip_sj_tx_close).performClick();
        assertEquals(View.GONE, camera.tipSjTx.getVisibility());

        CameraAllFuncPopup popup = camera.showAllFunctions();
        popup.findView(com.obmeren.saomiaowang.hksmqnw.R.id.all_func_4).performClick();
        assertEquals(4, camera.mode);
        camera.switchMode(1, 0);
        assertEquals("the tip once dismissed for good stays away", View.GONE, camera.tipSjTx.getVisibility());
        // The album entry leaves the camera for the image picker rather than changing the mode.
        camera.showAllFunctions().findView(com.obmeren.saomiaowang.hksmqnw.R.id.all_func_album).performClick();
        assertEquals(ImageSelectInterfaceActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }
}
