package app.ocr;

import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

/**
 * The My page's on/off settings stored as 0/1: kind 0 "highLight" (scan with highlighting), kind 1
 * "goto_edit" (open the editor after a scan). A change flips the stored value and redraws.
 */
public final class SwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MyActivity activity;
    public final int kind;

    public SwitchToggleListener(MyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.toggleSetting(0, kind == 0 ? "highLight" : "goto_edit");
    }
}
