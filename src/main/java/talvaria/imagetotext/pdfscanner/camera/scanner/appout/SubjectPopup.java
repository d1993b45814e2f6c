/*
 * Bottom popup for picking a subject from a WheelView. The constructor inflates layout iz and
 * attaches a wheel-change listener to the wheel. It also sets up a close button that dismisses the
 * popup and a confirm button that holds the callback and the wheel. On confirm, the selected item
 * is read as a String and the callback's target is cast to SelectWrongQuestionActivity. That
 * activity then shows its loading state while a SubjectTask runs on a new SubjectThread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import ocr.SubjectTask;
import ocr.SubjectThread;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

import com.cncoderx.wheelview.WheelView;
import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class SubjectPopup  extends BasePopupWindow {

    /**
     * Empty marker interface, used as the declared type of ConfirmClickListener's callback field.
     */
    public static interface SubjectCallback {

    }
    /**
     * The callback is stored as SubjectCallback in ConfirmClickListener, so this type must implement
     * that interface.
     */
    public SubjectPopup(Context context, androidx.constraintlayout.core.state.ScreenEventListener callback) {
        super(context);
        setContentView(R.layout.iz);
        WheelView wheelView = (WheelView) findViewById(R.id.ah6);
        wheelView.setOnWheelChangedListener(new SubjectWheelListener());
        // The listeners are static nested classes, so the popup and the views they need are passed
        // in rather than reached through an outer instance.
        findViewById(R.id.n6).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.fh).setOnClickListener(new ConfirmClickListener(callback, wheelView));
    }

    @Override
    public final Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    /** Closes the subject popup. */
    private static class CloseClickListener implements View.OnClickListener {
        public final SubjectPopup popup;

        public CloseClickListener(SubjectPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            popup.dismiss();
        }
    }

    private static class ConfirmClickListener implements View.OnClickListener {
        public ConfirmClickListener(androidx.constraintlayout.core.state.ScreenEventListener callback, WheelView wheelView) {
            this.callback = callback;
            this.wheelView = wheelView;
        }
        public final WheelView wheelView ;
        public final SubjectPopup.SubjectCallback callback;
        @Override
        public void onClick(View v) {
            // With a null callback the confirm button does nothing, and because this listener
            // never dismisses the popup, the popup stays open.
            if (callback != null) {
                // The cast requires the wheel's items to be Strings.
                final String subject = (String) wheelView.getCurrentItem();
                // Assumes target holds a SelectWrongQuestionActivity; any other type throws
                // ClassCastException.
                SelectWrongQuestionActivity activity = (SelectWrongQuestionActivity) ((androidx.constraintlayout.core.state.ScreenEventListener) callback).target;
                SubjectTask task = new SubjectTask(activity, subject);
                // Loading is shown before the thread starts, so the indicator is already visible
                // while the task runs on the new thread.
                activity.showLoading();
                new SubjectThread(activity, task).start();
            }
        }
    }
}
