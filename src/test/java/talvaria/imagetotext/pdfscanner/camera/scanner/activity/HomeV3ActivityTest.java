/*
 * Opens HomeV3Activity with the camera and storage permissions granted and calls its top and
 * function item click listeners by position. Each click is checked by the activity it starts and,
 * for camera starts, by the "type" stored in the shared "camera_format" JSON. A second case checks
 * that, with no permission granted, a click on HomeV4Activity's R.id.wb asks for permission
 * instead.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.module.zjz.ZjzTypesActivity;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ocr.FuncItemClickListener;
import ocr.TopItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.PermissionHolder;

public class HomeV3ActivityTest extends AppTestCase {

    /**
     * Consumes the next started Intent; with none queued, getNextStartedActivity returns null and
     * this throws, failing the test.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTileReachesItsCameraModeOrScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, PermissionHolder.storagePermission);
        HomeV3Activity home = Robolectric.buildActivity(HomeV3Activity.class).setup().get();
        // Top positions 0, 1 and 2 must open CameraActivity with format types 1, 2 and 4, in that
        // order.
        int[] types = {1, 2, 4};
        for (int i = 0; i < types.length; i++) {
            new TopItemClickListener(home).onItemClick(home.topAdapter, null, i);
            assertEquals(CameraActivity.class.getName(), next(home));
            assertEquals(types[i], ((JSONObject) MainActivity.getSharedData(home).get("camera_format")).getInt("type"));
        }
        FuncItemClickListener func = new FuncItemClickListener(home);
        func.onItemClick(home.funcAdapter, null, 0);
        assertEquals(CameraActivity.class.getName(), next(home));
        func.onItemClick(home.funcAdapter, null, 1);
        assertEquals(ZjzTypesActivity.class.getName(), next(home));
        func.onItemClick(home.funcAdapter, null, 2);
        assertEquals(ImageSelectInterfaceActivity.class.getName(), next(home));
        func.onItemClick(home.funcAdapter, null, 3);
        assertEquals(PdfSelectInterfaceActivity.class.getName(), next(home));
        home.findViewById(R.id.x5).performClick();
        assertEquals(ProManageActivity.class.getName(), next(home));
        home.findViewById(R.id.wb).performClick();
        assertEquals(ZjzTypesActivity.class.getName(), next(home));
    }

    @Test
    public void withoutTheCameraPermissionACameraTileOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeV4Activity home = Robolectric.buildActivity(HomeV4Activity.class).setup().get();
        // Nothing is granted here, so the request-permissions Intent is expected on MainActivity's
        // queue rather than the home screen's, and no further start may follow it.
        home.findViewById(R.id.wb).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
