/*
 * Shows a star-rating dialog and handles its confirm button. showRateDialog inflates a layout
 * holding a SimpleRatingBar, then builds and shows an AlertDialog. Only after that does it replace
 * the positive button's click handling with RateClickListener, which reads the rating when
 * pressed. A zero rating shakes the bar and leaves the dialog open. Five stars opens the store
 * page for this package, and any other nonzero rating shows a thank-you toast. Every nonzero
 * rating dismisses the dialog and stores review_finish as true.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.dialogs.DismissClickListener;

import util.AppInfoUtil;
import util.ViewInflater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;

import app.logging.AppLog;

public final class RateUtil {

    public static void showRateDialog(final Activity activity) {
        AppLog.log("showRateDialog");
        String title = activity.getString(R.string.star_title);

        // create dialog with rate bar
        View layout = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.j2, activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(activity.getString(R.string.five_star), null)
                .setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), new DismissClickListener());
        final AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the button only once the dialog has been shown, so this step must
        // follow show().
        Button yesButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        yesButton.setOnClickListener(new RateClickListener(dialog, activity));
    }

    private static class RateClickListener implements View.OnClickListener {
        public RateClickListener(final AlertDialog dialog, final Activity activity) {
            mDialog = dialog;
            mActivity = activity;
        }

        public final AlertDialog mDialog;

        public final Activity mActivity;

        @Override
        public void onClick(View v) {
            SimpleRatingBar rateBar = mDialog.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a4h);
            final float rating = rateBar.getRating();

            if (rating == 0.0f) {
                Animation shake = AnimationUtils.loadAnimation(mActivity, com.me.maccount.R.anim.shake_review);
                rateBar.startAnimation(shake);

            } else {
                if (rating == 5.0f) {
                    // Clears any dismiss listener before the store is opened, so the dismiss call
                    // below triggers none.
                    mDialog.setOnDismissListener(null);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + mActivity.getPackageName()));
                    // resolveActivity returns null when no app handles market URIs. In that case
                    // nothing starts, but the dialog still closes and the flag is still set.
                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                        mActivity.startActivity(intent);
                    }

                } else {
                    Toast.makeText(mActivity, com.me.maccount.R.string.thank_star, Toast.LENGTH_SHORT)
                            .show();
                }

                mDialog.dismiss();
                AppInfoUtil.getInstance(PubBaseApplication.instance).putBoolean("review_finish",
                        true);
            }
        }
    }
}
