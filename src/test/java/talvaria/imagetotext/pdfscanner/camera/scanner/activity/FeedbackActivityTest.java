/*
 * Checks that FeedbackActivity's submit button takes its enabled colour and background only while
 * the content field has text, and that a click with text sends and finishes the screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTestCase;

public class FeedbackActivityTest extends AppTestCase {

    @Test
    public void theSubmitButtonLooksEnabledOnlyWithTextAndSends() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int disabled = activity.getResources().getColor(R.color.ae);
        assertEquals(disabled, activity.submitButton.getCurrentTextColor());

        activity.contentView.setText("More export formats please");
        assertEquals(activity.getResources().getColor(R.color.white), activity.submitButton.getCurrentTextColor());
        assertEquals(R.drawable.shape_btn_func, shadowOf(activity.submitButton.getBackground()).getCreatedFromResId());

        activity.submitButton.performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        // Clearing the field after the send shows the text watcher still restores the disabled
        // colour.
        activity.contentView.setText("");
        assertEquals(disabled, activity.submitButton.getCurrentTextColor());
    }
}
