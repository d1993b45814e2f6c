package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.dialogs.DismissClickListener;

import util.ViewInflater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.me.maccount.R;

import app.logging.AppLog;

/**
 * Shows a star-rating dialog whose positive button stays open until a rating is chosen.
 */
public final class RateUtil {

    public static void showRateDialog(final Activity activity) {
        AppLog.log("showRateDialog");
        String title = activity.getString(R.string.star_title);
        String msg = activity.getString(R.string.star_message);
        String yes = activity.getString(R.string.five_star);

        // create dialog with rate bar
        View layout = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.j2, activity);

        // The positive listener is null here because a builder listener would always dismiss the
        // dialog, even at zero stars.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(activity.getString(R.string.five_star), null)
                .setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), new DismissClickListener());
        final AlertDialog dialog = builder.create();
        dialog.show();

        final SimpleRatingBar rateBar = (SimpleRatingBar) dialog.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a4h);

        // getButton returns null before show(), so the listener can only be attached after show().
        Button yesButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        yesButton.setOnClickListener(new RateUtil$1(dialog, activity));
    }
}
