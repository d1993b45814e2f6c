/*
 * Checks what the rating dialog does with the number of stars chosen. The rate helper opens the
 * dialog, takes the newest dialog from the Robolectric shadow, sets the stars and presses the
 * positive button. The reviewed helper reads the stored "review_finish" flag. The single test runs
 * zero, three and five stars in that order on one activity, so the flag stored at three stars is
 * still set during the five-star step.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestCase;
import util.AppInfoUtil;

public class RateUtilTest extends AppTestCase {

    /**
     * The dialog must already be showing once showRateDialog returns, because the next line
     * fetches it straight away. It is returned so the caller can check whether the click closed
     * it.
     */
    private static AlertDialog rate(Activity activity, float stars) {
        RateUtil.showRateDialog(activity);
        // getLatestDialog gives the most recently shown dialog, so each call works on the dialog
        // it just opened rather than an earlier one left behind.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((SimpleRatingBar) dialog.findViewById(R.id.a4h)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static boolean reviewed() {
        // The default is false, so before any rating has been stored this reads false.
        return AppInfoUtil.getInstance(PubBaseApplication.instance).getBoolean("review_finish", false);
    }

    @Test
    public void aChosenRatingIsActedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No stars: the bar shakes, the dialog stays and nothing is stored.
        AlertDialog dialog = rate(activity, 0);
        assertTrue(dialog.isShowing());
        // A non-null animation on the bar is the only sign of the shake that the test looks at.
        assertNotNull(dialog.findViewById(R.id.a4h).getAnimation());
        assertFalse(reviewed());
        // Three stars: thanks, closed, stored; no store page.
        dialog.dismiss();
        dialog = rate(activity, 3);
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(com.me.maccount.R.string.thank_star), ShadowToast.getTextOfLatestToast());
        // A null result means the click started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(reviewed());
        // Five stars with a store installed: the app's store page opens.
        ComponentName store = new ComponentName("com.android.vending", "Store");
        // Registers an activity with an ACTION_VIEW filter for the market scheme, so the shadow
        // package manager can resolve a market view intent to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        assertFalse(rate(activity, 5).isShowing());
        // The expected link is built from the activity's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
