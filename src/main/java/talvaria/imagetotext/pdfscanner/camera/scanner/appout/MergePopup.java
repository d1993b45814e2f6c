/*
 * Popup window that shows layout iv and animates as a bottom sheet, with a FROM_BOTTOM translation
 * on show and TO_BOTTOM on dismiss. It registers no listeners on the layout's views.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.animation.Animation;

import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class MergePopup extends BasePopupWindow {

    public MergePopup(Context context) {
        super(context);
        setContentView(R.layout.iv);
    }

    @Override
    public final Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Reverse of the show animation, so the window leaves through the edge it came from.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
