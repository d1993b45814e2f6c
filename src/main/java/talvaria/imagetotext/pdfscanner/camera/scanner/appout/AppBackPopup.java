package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import util.ViewInflater;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.OooOO0_2;
import razerdp.util.animation.OooO0o_2;

/**
 * Popup built from layout cw; its two Animation overrides match those of the other popups in this
 * package.
 */
public class AppBackPopup extends BasePopupWindow {

    public AppBackPopup(Context context) {
        super(context);
        View inflaterView = ViewInflater.inflate(null, R.layout.cw, OooO0o0);
        // The runner is kept in OooOOO0 even when OooO0o0 is null, so it exists while run() is
        // skipped here.
        OooOO0_2 runner = OooOOO0 = new OooOO0_2(this, inflaterView);
        if (OooO0o0 != null) {
            runner.run();
        }


    }

    @Override
    public final Animation OooO0o0() {
        // Both overrides build from OooO0o_2 constants; they differ only in the constant and the
        // final builder call.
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
