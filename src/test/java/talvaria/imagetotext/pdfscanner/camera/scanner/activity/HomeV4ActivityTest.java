/*
 * Clicks each HomeV4Activity tile with the permissions granted and checks through the camera
 * helper that CameraActivity started with the expected "type", "app_type" and title in the shared
 * "camera_format" JSON. It then checks that R.id.x5 opens ProManageActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.PermissionHolder;

public class HomeV4ActivityTest extends AppTestCase {

    /** Checks CameraActivity started in the given mode, under the given title. */
    private static void camera(HomeV4Activity home, int type, int appType, int title) throws Exception {
        // Consumes the next started Intent, so each click must be followed by exactly one check;
        // the title is compared with the resolved string, not with the resource id.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        JSONObject format = (JSONObject) MainActivity.getSharedData(home).get("camera_format");
        assertEquals(type, format.getInt("type"));
        assertEquals(appType, format.getInt("app_type"));
        assertEquals(home.getString(title), format.getString("title"));
    }

    @Test
    public void eachTileReachesItsCameraMode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, PermissionHolder.storagePermission);
        HomeV4Activity home = Robolectric.buildActivity(HomeV4Activity.class).setup().get();
        // Expected by position: top 0 gives type 2 and top 1 gives type 1; function 0 gives type 4
        // and function 1 gives type 6; all have app_type 0.
        home.topRecyclerView.getChildAt(0).performClick();
        camera(home, 2, 0, com.me.maccount.R.string.home_camera);
        home.topRecyclerView.getChildAt(1).performClick();
        camera(home, 1, 0, com.me.maccount.R.string.home_func_text);
        home.funcRecyclerView.getChildAt(0).performClick();
        camera(home, 4, 0, com.me.maccount.R.string.home_func_excel);
        home.funcRecyclerView.getChildAt(1).performClick();
        camera(home, 6, 0, com.me.maccount.R.string.home_func_pintu);
        home.findViewById(R.id.wb).performClick();
        camera(home, Config.FORMAT_KEY_DR, Config.APP_TYPE_DR, R.string.crop_style_name_4);
        home.findViewById(R.id.x5).performClick();
        assertEquals(ProManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
