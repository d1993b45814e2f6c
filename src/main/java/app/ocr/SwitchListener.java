package app.ocr;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.obmeren.publicklib.model.UserResultData;

import prefs.AppPreferences;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

/**
 * A screen's switch, told apart by kind. Kinds 1 (a document's close-ad switch) and 4 (the My
 * page's) close the ads ("close_ads" 1), which is for VIPs: others see the VIP offer and the
 * switch goes back off. Kind 0 is ImageClipBlackActivity's 手写 switch: on, its pages go to
 * handwriting recognition (initialLoad false). The other kinds belong to the screens that pass them.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final BaseActivity activity;
    public final Switch switchView;
    public final int kind;

    public SwitchListener(BaseActivity activity, Switch switchView, int kind) {
        this.activity = activity;
        this.switchView = switchView;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind == 0) {
            ((ImageClipBlackActivity) activity).initialLoad = !isChecked;
        }
        if (kind == 1 || kind == 4) {
            if (isChecked && !UserResultData.isVip()) {
                switchView.setChecked(false);
                activity.showVipDialog("VIP_FROM_CLOSE_AD", activity.getString(com.me.maccount.R.string.close_vip_msg));
                return;
            }
            SharedPreferences.Editor editor = AppPreferences.getInstance(activity).store.editor;
            editor.putInt("close_ads", isChecked ? 1 : 0);
            editor.apply();
        }
    }
}
