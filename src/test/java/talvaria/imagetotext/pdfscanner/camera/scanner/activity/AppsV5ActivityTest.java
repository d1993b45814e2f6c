/*
 * Checks the two-column tools grid, whose adapter holds 20 rows starting with the "常用工具" row. A
 * tap goes through AppsV5ItemClickListener, which stores the tool's camera settings in the shared
 * map under camera_format and starts CameraActivity through the main screen. A refused permission
 * leaves nothing started and no tool pending.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import callbacks.AppsV5ItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.PermissionHolder;

public class AppsV5ActivityTest extends AppTestCase {

    @Test
    public void theTwoColumnGridListsItsCatalogueAndATapOpensTheTool() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, PermissionHolder.storagePermission);
        // The main screen is built first because the camera start and the permission request are
        // read from it, not from the grid activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppsV5Activity apps = Robolectric.buildActivity(AppsV5Activity.class).setup().get();
        assertEquals(20, apps.adapter.getItemCount());
        assertEquals("常用工具", apps.adapter.getItem(0).title);
        assertEquals("表格识别", apps.adapter.getItem(3).title);

        // Row 3 is 表格识别, which stores type 4.
        new AppsV5ItemClickListener(apps).onItemClick(apps.adapter, null, 3);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Reading through the grid activity reaches the same shared map the main screen uses.
        assertEquals(4, ((JSONObject) MainActivity.getSharedData(apps).get("camera_format")).getInt("type"));
    }

    @Test
    public void aRefusedPermissionIsNotAskedAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<AppsV5Activity> controller = Robolectric.buildActivity(AppsV5Activity.class).setup();
        AppsV5Activity apps = controller.get();
        new AppsV5ItemClickListener(apps).onItemClick(apps.adapter, null, 3);
        // Denies both permissions using the reply helper from AppsV2ActivityTest.
        AppsV2ActivityTest.answer(main, new String[]{Manifest.permission.CAMERA, PermissionHolder.storagePermission}, -1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(apps.pendingTool);
        // Destroyed at the end, as in the tools-tab tests, so the grid activity does not stay on
        // the shared EventBus.
        controller.destroy();
    }
}
