package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.animation.Animation;

import com.cncoderx.wheelview.WheelView;
import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.OooO0o_2;

public class SubjectPopup  extends BasePopupWindow {

    public static interface SubjectCallback {

    }
    /**
     * The callback is stored as SubjectCallback in SubjectPopup$3, so this type must implement
     * that interface.
     */
    public SubjectPopup(Context context, androidx.constraintlayout.core.state.OooO00o_2 callback) {
        super(context);
        OooOO0o(R.layout.iz);
        WheelView wheelView = (WheelView) OooO0OO(R.id.ah6);
        wheelView.setOnWheelChangedListener(new SubjectWheelListener());
        OooO0OO(R.id.n6).setOnClickListener(new SubjectPopup$2(this));
        // Handles confirmation using the wheel's current item at click time.
        OooO0OO(R.id.fh).setOnClickListener(new SubjectPopup$3(callback, wheelView));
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
