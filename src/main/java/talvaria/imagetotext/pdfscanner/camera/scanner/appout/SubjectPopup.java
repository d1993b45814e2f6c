package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.animation.Animation;

import com.cncoderx.wheelview.WheelView;
import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class SubjectPopup  extends BasePopupWindow {

    public static interface SubjectCallback {

    }
    /**
     * The callback is stored as SubjectCallback in SubjectPopup$3, so this type must implement
     * that interface.
     */
    public SubjectPopup(Context context, androidx.constraintlayout.core.state.ScreenEventListener callback) {
        super(context);
        setContentView(R.layout.iz);
        WheelView wheelView = (WheelView) findViewById(R.id.ah6);
        wheelView.setOnWheelChangedListener(new SubjectWheelListener());
        findViewById(R.id.n6).setOnClickListener(new SubjectPopup$2(this));
        // Handles confirmation using the wheel's current item at click time.
        findViewById(R.id.fh).setOnClickListener(new SubjectPopup$3(callback, wheelView));
    }

    @Override
    public final Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
