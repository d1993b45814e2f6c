/*
 * Checks the tools tab, whose adapter mixes header rows and tool rows. A tap goes through
 * AppsV2ItemClickListener. With permissions granted, it records the tool's camera settings in the
 * shared map under camera_format and starts CameraActivity. Otherwise it asks the main screen for
 * permissions and holds the tool in pendingTool until the answer comes. Used tools move into a
 * "最近使用" section at the top, newest first. answer() plays back the system's reply to a permission
 * request and is also used by AppsV5ActivityTest.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import callbacks.AppsV2ItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.PermissionHolder;

public class AppsV2ActivityTest extends AppTestCase {

    /**
     * Finds a tool row by title, skipping header rows with the same title, and fails the test if
     * no such row exists.
     */
    static int position(AppsV2Activity apps, String title) {
        for (int i = 0; i < apps.adapter.getItemCount(); i++) {
            if (title.equals(apps.adapter.getItem(i).title) && !apps.adapter.getItem(i).isHeader()) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    private static AppsV2Activity toolsTab(MainActivity main) {
        // Finds the tools tab by its class in main.tabs, so the test does not depend on tab order.
        main.showTab(java.util.Arrays.asList(main.tabs).indexOf(AppsV2Activity.class));
        return (AppsV2Activity) main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void aTappedToolOpensItsCameraModeAndJoinsTheRecentListInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions up front lets a tap start the camera directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, PermissionHolder.storagePermission);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppsV2Activity apps = toolsTab(main);
        // Before any tool is used, the list starts with the "识别" row.
        assertEquals("识别", apps.adapter.getItem(0).title);

        new AppsV2ItemClickListener(apps).onItemClick(apps.adapter, null, position(apps, "文字识别"));
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // 文字识别 stores type 1 in camera_format; the later tap on 拼图 stores pintu 1 in the same map.
        assertEquals(1, ((JSONObject) MainActivity.getSharedData(main).get("camera_format")).getInt("type"));
        new AppsV2ItemClickListener(apps).onItemClick(apps.adapter, null, position(apps, "拼图"));
        assertEquals(1, ((JSONObject) MainActivity.getSharedData(main).get("camera_format")).getInt("pintu"));

        apps.refreshToolList();
        // After the refresh, the "最近使用" row comes first, followed by the used tools with the most
        // recent first.
        assertEquals("最近使用", apps.adapter.getItem(0).title);
        assertEquals("拼图", apps.adapter.getItem(1).title);
        assertEquals("文字识别", apps.adapter.getItem(2).title);
    }

    @Test
    public void aToolNeedingARefusedPermissionDoesNotOpenAndWaits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppsV2Activity apps = toolsTab(main);
        int text = position(apps, "文字识别");
        new AppsV2ItemClickListener(apps).onItemClick(apps.adapter, null, text);
        // Without granted permissions, the tap starts only the permission request and no camera
        // activity follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The tapped tool waits in pendingTool for the answer.
        assertSame(apps.adapter.getItem(text), apps.pendingTool);
        // The waiting tool leaves with its screen (EventBus is shared by the tests).
        controller.destroy();
    }

    /** Answers the permission request the main screen made, the way the system does. */
    static void answer(MainActivity main, String[] asked, int result) {
        // Takes the request the main screen started and delivers a result to it the way the system
        // does; both permissions get the same result code.
        Intent request = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void aRefusedPermissionIsNotAskedAgainAndOnlyAGrantOpensTheTool() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppsV2Activity apps = toolsTab(main);
        int text = position(apps, "文字识别");
        String[] asked = {Manifest.permission.CAMERA, PermissionHolder.storagePermission};
        new AppsV2ItemClickListener(apps).onItemClick(apps.adapter, null, text);
        // -1 denies both permissions: nothing starts and pendingTool is cleared, so a denial never
        // opens the tool later.
        answer(main, asked, -1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(apps.pendingTool);

        // A second tap asks again; permissions are granted before the answer so the tool can open
        // the camera.
        new AppsV2ItemClickListener(apps).onItemClick(apps.adapter, null, text);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        answer(main, asked, 0);
        assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
