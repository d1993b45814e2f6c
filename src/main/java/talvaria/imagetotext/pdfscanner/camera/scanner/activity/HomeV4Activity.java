/*
 * Older home screen with the same flow as HomeV3Activity, built from HomeV4Bean. It adds a third
 * list that shows the function data again with no click handler. Its second icon starts the camera
 * directly instead of opening another screen. Unlike HomeV3Activity, it keeps no static reference
 * to itself. startCameraWithFormat checks camera and storage permission, then stores the JSON
 * format under "camera_format" in MainActivity's shared data before opening CameraActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.FuncClickListener;
import ocr.TopClickListener;

import app.systembars.StatusBarHelper;
import util.PermissionHolder;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4ListAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Marked deprecated.
 */
@Deprecated
public class HomeV4Activity extends BaseActivity {

    public RecyclerView listRecyclerView;
    public RecyclerView topRecyclerView;
    public RecyclerView funcRecyclerView;

    public ImageView secondActionIcon;
    public ImageView firstActionIcon;
    /**
     * The event is logged before the permission check. When permission is missing, the request
     * goes through PubBaseMainActivity.activity and the camera is not opened in that call. Of the
     * format fields, id and more are fixed at 0.
     */
    public final void startCameraWithFormat(int type, int app_type, String title, String umkey) {
        PaySEventUtils.onEvent(umkey);
        if (!EasyPermissions.hasPermissions(this,Manifest.permission.CAMERA, PermissionHolder.storagePermission)) {
            CameraRouter.requestCameraPermission(PubBaseMainActivity.activity);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("id", 0);
            params.put("type", type);
            // The keys written here match HomeV3Activity's, so a CameraActivity launched from
            // either home screen finds the same fields under "camera_format".
            params.put("more", 0);
            params.put("title", title);
            params.put("app_type", app_type);
            // The format is stored before CameraActivity is started, so it is already in place
            // when that activity launches.
            MainActivity.getSharedData(this).put("camera_format", params);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public HomeV4TopAdapter topAdapter;
    public HomeV4FuncAdapter funcAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.a6);

        // This third list exists only in this layout; its ids other than a55 are shared with
        // HomeV3Activity's layout.
        listRecyclerView = findViewById(R.id.a55);
        topRecyclerView = findViewById(R.id.a5_);
        funcRecyclerView = findViewById(R.id.a51);
        secondActionIcon = findViewById(R.id.wb);
        firstActionIcon = findViewById(R.id.x5);

        topAdapter = new HomeV4TopAdapter(HomeV4Bean.getTopData());
        topRecyclerView.setAdapter(topAdapter);
        funcAdapter = new HomeV4FuncAdapter(HomeV4Bean.getFuncData());
        funcRecyclerView.setAdapter(funcAdapter);

        // Fed from the same getFuncData source as the function grid; no click listener is attached
        // to it, so its rows do nothing on tap.
        listRecyclerView.setAdapter(new HomeV4ListAdapter(HomeV4Bean.getFuncData()));

        // The listeners get this activity so their clicks can reach startCameraWithFormat.
        funcAdapter.setOnItemClickListener(new FuncClickListener(HomeV4Activity.this));
        topAdapter.setOnItemClickListener(new TopClickListener(HomeV4Activity.this));

        firstActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeV4Activity.this, ProManageActivity.class));
            }
        });

        secondActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty event key, so onEvent receives "" before the permission check
                // and camera launch.
                startCameraWithFormat(Config.FORMAT_KEY_DR, Config.APP_TYPE_DR, getString(R.string.crop_style_name_4), "");
            }
        });

        // Pre-verification is started with the app key and secret read from string resources.
        mobPreVerify(getString(R.string.mob_app_key), getString(R.string.mob_app_secret));

    }

}
