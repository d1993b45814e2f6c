/*
 * Home screen with two recycler lists, top entries and function entries, built from HomeV3Bean.
 * Their item clicks go to listener classes that get this activity. Two icons open
 * ProManageActivity and ZjzTypesActivity. startCameraWithFormat logs an event, checks camera and
 * storage permission, stores a JSON format under "camera_format" in MainActivity's shared data,
 * then opens CameraActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.FuncItemClickListener;
import ocr.TopItemClickListener;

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
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV3FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV3TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeV3Activity extends BaseActivity {
    /**
     * Assigned on each onCreate, so it refers to the most recently created home screen.
     */
    public static HomeV3Activity instance;

    public RecyclerView topRecyclerView;
    public RecyclerView funcRecyclerView;

    public ImageView secondActionIcon;
    public ImageView firstActionIcon;
    /**
     * The event is logged before the permission check, so it is recorded even when the camera does
     * not open. Without permission, the request goes through PubBaseMainActivity.activity rather
     * than this activity, and the method returns, so the user has to tap again after granting.
     */
    public final void startCameraWithFormat(int type, int app_type, String title, String umkey) {
        PaySEventUtils.onEvent(umkey);
        if (!EasyPermissions.hasPermissions(this,Manifest.permission.CAMERA, PermissionHolder.storagePermission)) {
            CameraRouter.requestCameraPermission(PubBaseMainActivity.activity);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // id and more are always 0; only type, title and app_type come from the caller.
            params.put("id", 0);
            params.put("type", type);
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
    public HomeV3TopAdapter topAdapter;
    public HomeV3FuncAdapter funcAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        StatusBarHelper.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.a5);

        topRecyclerView = findViewById(R.id.a5_);
        funcRecyclerView = findViewById(R.id.a51);
        secondActionIcon = findViewById(R.id.wb);
        firstActionIcon = findViewById(R.id.x5);

        topAdapter = new HomeV3TopAdapter(HomeV3Bean.getTopData());
        topRecyclerView.setAdapter(topAdapter);
        funcAdapter = new HomeV3FuncAdapter(HomeV3Bean.getFuncData());
        funcRecyclerView.setAdapter(funcAdapter);

        // The listeners get this activity so their clicks can call back into it, for example into
        // startCameraWithFormat.
        funcAdapter.setOnItemClickListener(new FuncItemClickListener(HomeV3Activity.this));
        topAdapter.setOnItemClickListener(new TopItemClickListener(HomeV3Activity.this));

        firstActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeV3Activity.this, ProManageActivity.class));
            }
        });

        secondActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeV3Activity.this, com.module.zjz.ZjzTypesActivity.class));
            }
        });

        // Pre-verification is started with the app key and secret read from string resources.
        mobPreVerify(getString(R.string.mob_app_key), getString(R.string.mob_app_secret));
    }

}
