package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import util.AppInfoUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.saomiaowang.hksmqnw.R;

/**
 * Handles the rate dialog's positive button, reading the rating bar when clicked.
 */
class RateUtil$1 implements View.OnClickListener {
    public RateUtil$1(final AlertDialog dialog, final Activity activity) {
        mDialog = dialog;
        mActivity = activity;
    }

    public final AlertDialog mDialog;

    public final Activity mActivity;

    @Override
    public void onClick(View v) {
        Dialog dialog = mDialog;
        SimpleRatingBar rateBar = (SimpleRatingBar) dialog.findViewById(R.id.a4h);
        final float rating = rateBar.getRating();

        // At zero stars the dialog stays open and review_finish is not set, so the user can try
        // again.
        if (rating == 0.0f) {
            Animation shake = AnimationUtils.loadAnimation(mActivity, com.me.maccount.R.anim.shake_review);
            rateBar.startAnimation(shake);

        } else {
            if (rating == 5.0f) {
                // Cleared before dismiss() below, so no dismiss listener runs after the store is
                // opened.
                dialog.setOnDismissListener(null);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + mActivity.getPackageName()));
                // Starts the store only if some app resolves the intent, so no
                // ActivityNotFoundException is thrown.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(intent);
                }

            } else {
                Toast.makeText(mActivity, com.me.maccount.R.string.thank_star, Toast.LENGTH_SHORT)
                        .show();
            }

            // Any nonzero rating closes the dialog and sets review_finish, whether or not the
            // store was opened.
            dialog.dismiss();
            AppInfoUtil.getInstance(PubBaseApplication.instance).putBoolean("review_finish",
                    true);
        }
    }
}
