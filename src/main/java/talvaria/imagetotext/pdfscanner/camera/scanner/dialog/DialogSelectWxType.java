/*
 * Presents two choices in a dialog: each reports its view id to the listener, and then the dialog
 * closes. A separate view and any touch on the parent dismiss the dialog without a callback. After
 * showing, the window takes the device width from PubDevice, and its height stays as the layout
 * defines it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import util.ViewInflater;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

public class DialogSelectWxType extends AlertDialog implements View.OnClickListener {
    public final Context context;
    /**
     * This stays null until the caller assigns it; a click with no listener still dismisses.
     */
    public OnWxTypeSelectListener listener = null;

    public interface OnWxTypeSelectListener {
        void onSelect(int id);
    }

    public DialogSelectWxType(PubBaseMainActivity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        this.context = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onSelect(view.getId());
        }
        dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.cu, this.context));
        setCanceledOnTouchOutside(true);
        // Touching the parent closes the dialog and consumes the event.
        findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                DialogSelectWxType.this.dismiss();
                return true;
            }
        });
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.n6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSelectWxType.this.dismiss();
            }
        });
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ie).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ic).setOnClickListener(this);
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(this.context);
        getWindow().setAttributes(attributes);
    }
}
