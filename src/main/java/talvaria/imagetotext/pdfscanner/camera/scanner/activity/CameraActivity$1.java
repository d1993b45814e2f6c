package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import util.PrefsUtils;

class CameraActivity$1 implements View.OnClickListener {
    public final CameraActivity activity;

    public CameraActivity$1(CameraActivity scanner2) {
        this.activity = scanner2;
    }

    @Override
    public void onClick(View view) {
        // The tip is hidden on every click, but the flag is stored only while the checkbox is
        // ticked.
        if (this.activity.cbSjTx.isChecked()) {
            PrefsUtils.markFlag(this.activity, "sj_tx");
        }
        this.activity.tipSjTx.setVisibility(View.GONE);
    }
}
