package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.animation.Animation;

import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.OooO0o_2;

/**
 * Popup with layout iy, using the same animation pair as the other popups.
 */
public class SavedFilePopup extends BasePopupWindow {

    public SavedFilePopup(Context context) {
        super(context);
        OooOO0o(R.layout.iy);

    }

    @Override
    public final Animation OooO0o0() {
        razerdp.util.animation.OooO0O0 builder = new razerdp.util.animation.OooO0O0();
        builder.OooO00o(OooO0o_2.OooOOo);
        return builder.OooO0O0();
    }

    @Override
    public final Animation OooO0oO() {
        razerdp.util.animation.OooO0O0 builder = new razerdp.util.animation.OooO0O0();
        builder.OooO00o(OooO0o_2.OooOOo0);
        return builder.OooO0OO();
    }
}
