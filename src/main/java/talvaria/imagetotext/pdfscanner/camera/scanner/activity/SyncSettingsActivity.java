/*
 * Shows a settings screen with three sync switches and a manual sync button. onCreate sets each
 * switch from AppPreferences, then attaches a SyncSwitchListener tagged 0, 1 or 2. onClick handles
 * the back button and starts a sync.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.SyncSwitchListener;

import prefs.AppPreferences;

import cos.credential.CloudSyncClient;

import util.ToastHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.yalantis.ucrop.R;

public class SyncSettingsActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    public Switch autoSyncSwitch;
    public Switch optionSwitch ;
    public Switch privateSyncSwitch ;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.btn_sync) {
            ToastHelper.show(this, "开始同步");
            // A toast appears first, then the whole sync is handed to the CloudSyncClient
            // singleton, with this activity as context.
            CloudSyncClient.Holder.INSTANCE.startSync(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.activity_sync_settings);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_sync).setOnClickListener(this);
        autoSyncSwitch = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.switch_auto_sync);
        optionSwitch = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.switch_sync_option);
        privateSyncSwitch = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.switch_private_sync);
        // If no preference is stored, auto sync falls back to AppConfig.autoSyncDefault, while the
        // option switch falls back to false.
        boolean enable = AppPreferences.getInstance(this).isAutoSyncEnabled(config.AppConfig.autoSyncDefault);
        // The saved state is applied before the listener is attached, so restoring it does not
        // fire SyncSwitchListener; the same order is kept for all three switches.
        autoSyncSwitch.setChecked(enable);
        autoSyncSwitch.setOnCheckedChangeListener(new SyncSwitchListener(this, 0));
        boolean val = AppPreferences.getInstance(this).isSyncOptionEnabled(false);
        optionSwitch.setChecked(val);
        optionSwitch.setOnCheckedChangeListener(new SyncSwitchListener(this, 1));

        // The private-sync flag has no dedicated getter here, so it is read straight from the
        // preference store under the "_sync_private_" key, defaulting to false.
        boolean prsync = AppPreferences.getInstance(this).store.getBoolean("_sync_private_", false);
        privateSyncSwitch.setChecked(prsync);
        privateSyncSwitch.setOnCheckedChangeListener(new SyncSwitchListener(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
