/*
 * Offers several file-type choices in a dialog and forwards the view id of the chosen one to the
 * listener. Four views share this class's click handler, so the listener must tell the choices
 * apart by id. A separate view and any touch on the parent close the dialog without reporting.
 * Once shown, the window is widened to the device width, and its height is left as the layout sets
 * it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import util.ViewInflater;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

public class DialogSelectFileType extends AlertDialog implements View.OnClickListener {
    public final Context context;

    public OnFileTypeSelectListener listener = null;

    public interface OnFileTypeSelectListener {
        void onSelect(int id);
    }

    public DialogSelectFileType(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
    }

    /**
     * Every click here comes from one of the four registered views. The dialog closes after
     * reporting, and it also closes when no listener is set.
     */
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
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.ce, this.context));
        setCanceledOnTouchOutside(true);
        // The parent's touch handler dismisses on the first touch event it receives and consumes
        // that event.
        findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                DialogSelectFileType.this.dismiss();
                return true;
            }
        });
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.n6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSelectFileType.this.dismiss();
            }
        });
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.e_).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ez).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kx).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kz).setOnClickListener(this);
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(this.context);
        getWindow().setAttributes(attributes);
    }
}
