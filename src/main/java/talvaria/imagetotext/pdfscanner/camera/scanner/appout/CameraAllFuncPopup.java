/*
 * Popup window that uses layout it as its content. It slides in from the bottom edge on show and
 * out through the bottom edge on dismiss, using the animation helpers of the BasePopupWindow
 * library.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.animation.Animation;

import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class CameraAllFuncPopup extends BasePopupWindow {

    /**
     * setContentView sets the content layout, so no manual inflation is needed.
     */
    public CameraAllFuncPopup(Context context) {
        super(context);
        setContentView(R.layout.it);
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // toShow builds the entering animation, and the dismiss override pairs it with TO_BOTTOM.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
