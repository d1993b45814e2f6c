/*
 * Checks that confirming the subject popup hands the activity the subject under the wheel. The
 * popup is built over a live SelectWrongQuestionActivity, its wheel is moved to index 1 and its
 * confirm view is clicked. The test then waits until the activity's subject field is set.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import static org.junit.Assert.assertEquals;

import androidx.constraintlayout.core.state.ScreenEventListener;

import com.cncoderx.wheelview.WheelView;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;
import testing.AppTestCase;

public class SubjectPopupTest extends AppTestCase {

    @Test
    public void confirmTakesTheSubjectOnTheWheel() throws Exception {
        SelectWrongQuestionActivity activity = Robolectric.buildActivity(SelectWrongQuestionActivity.class).setup().get();
        SubjectPopup popup = new SubjectPopup(activity, new ScreenEventListener(activity, 3));
        ((WheelView) popup.findViewById(R.id.ah6)).setValue(1);

        popup.findViewById(R.id.fh).performClick();
        // waitFor runs the main looper, so the subject may arrive through a posted message. Until
        // then it stays null.
        waitFor(() -> activity.subject != null);

        assertEquals("数学", activity.subject);
    }
}
