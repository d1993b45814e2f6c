package app.ocr;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import prefs.AppPreferences;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SyncSettingsActivity;

/**
 * The sync settings' switches: kind 0 auto sync ("auto_syn" 0/1, and "auto_syn_click" so the My
 * page stops choosing for the user), 1 the sync option ("_sync_option_"), 2 private sync
 * ("_sync_private_").
 */
public final class SyncSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SyncSettingsActivity activity;
    public final int kind;

    public SyncSwitchListener(SyncSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = AppPreferences.getInstance(activity).store.editor;
        if (kind == 0) {
            editor.putInt("auto_syn", isChecked ? 1 : 0);
            editor.putBoolean("auto_syn_click", true);
        } else if (kind == 1) {
            editor.putBoolean("_sync_option_", isChecked);
        } else {
            editor.putBoolean("_sync_private_", isChecked);
        }
        editor.apply();
    }
}
