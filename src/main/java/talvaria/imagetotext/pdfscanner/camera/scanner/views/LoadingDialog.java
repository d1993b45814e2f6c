package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.app.Activity;
import android.app.Dialog;

import com.obmeren.saomiaowang.hksmqnw.R;

/** A loading dialog a background task holds open while it works, and dismisses when done. */
public class LoadingDialog {
    public Dialog dialog;

    public void show(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
