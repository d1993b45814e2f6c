/*
 * Popup window that only sets layout iw as its content and does not override the show or dismiss
 * animations.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;

import com.obmeren.saomiaowang.hksmqnw.R;

import razerdp.basepopup.BasePopupWindow;

public class OptionsPopup extends BasePopupWindow {

    public OptionsPopup(Context context) {
        super(context);
        setContentView(R.layout.iw);
    }
}
