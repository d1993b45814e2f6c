package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import ocr.SubjectTask;
import ocr.SubjectThread;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

import com.cncoderx.wheelview.WheelView;

/**
 * Starts the subject task for the item currently selected on the wheel.
 */
class SubjectPopup$3 implements View.OnClickListener {
    public SubjectPopup$3(androidx.constraintlayout.core.state.ScreenEventListener callback, WheelView wheelView) {
        this.callback = callback;
        this.wheelView = wheelView;
    }
    public final WheelView wheelView ;
    public final SubjectPopup.SubjectCallback callback;
    @Override
    public void onClick(View v) {
        // With a null callback the click does nothing.
        if (callback != null) {
            final String subject = (String) wheelView.getCurrentItem();
            // Assumes target holds a SelectWrongQuestionActivity; any other type throws
            // ClassCastException.
            SelectWrongQuestionActivity activity = (SelectWrongQuestionActivity) ((androidx.constraintlayout.core.state.ScreenEventListener) callback).target;
            SubjectTask task = new SubjectTask(activity, subject);
            // Loading is shown on the UI thread before the background thread starts.
            activity.showLoading();
            new SubjectThread(activity, task).start();
        }
    }
}
