/*
 * Defines a bottom-sheet style popup on BasePopupWindow. The constructor installs layout cw as its
 * content, and the two overrides make the window slide up from the bottom edge when shown and
 * slide back down when dismissed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.animation.Animation;

import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class AppBackPopup extends BasePopupWindow {

    public AppBackPopup(Context context) {
        super(context);
        setContentView(R.layout.cw);
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Both overrides build from TranslationConfig constants; they differ only in the constant
        // and the final builder call.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Mirrors the show animation, so the popup leaves through the edge it entered from.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }


}
