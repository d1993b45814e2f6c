package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import callback.SizeSelectCallback;

import util.ViewInflater;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.List;

/**
 * Offers three size choices and reports the ID of the checked box on OK.
 */
public class DialogPdfSize extends AlertDialog implements View.OnClickListener {
    public CheckBox firstOption;
    public CheckBox secondOption;
    public CheckBox thirdOption;
    /**
     * On OK the listener is cast to SizeSelectCallback, so any other implementation throws
     * ClassCastException.
     */
    public OnSizeSelectedListener listener;
    public final Context context;
    public final List<String> labels;

    public interface OnSizeSelectedListener {
    }

    /**
     * The list must hold at least three labels; onCreate reads indices 0 to 2 and throws
     * IndexOutOfBoundsException otherwise.
     */
    public DialogPdfSize(PDFPreviewRecycleActivity pDFPreviewRecycleActivity, List list) {
        super(pDFPreviewRecycleActivity, R.style.Dialog_Fullscreen);
        this.listener = null;
        this.context = pDFPreviewRecycleActivity;
        this.labels = list;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Cancel only closes the dialog; nothing is reported.
        if (view.getId() == R.id.btn_cans) {
            dismiss();
        }
        if (view.getId() == R.id.btn_ok) {
            if (this.listener != null) {
                CheckBox checkBox = this.firstOption;
                // Boxes are checked in order first, second, third. A checked box can be unchecked
                // by tapping it, so none may be checked; then nothing is reported, but the dialog
                // still closes.
                if (checkBox.isChecked()) {
                    ((SizeSelectCallback) this.listener).onSelect(checkBox.getId());
                } else {
                    CheckBox checkBox2 = this.secondOption;
                    if (checkBox2.isChecked()) {
                        ((SizeSelectCallback) this.listener).onSelect(checkBox2.getId());
                    } else {
                        CheckBox checkBox3 = this.thirdOption;
                        if (checkBox3.isChecked()) {
                            ((SizeSelectCallback) this.listener).onSelect(checkBox3.getId());
                        }
                    }
                }
            }
            dismiss();
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.cp, this.context));
        // Unlike the input dialog, an outside tap closes this one without a selection.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        CheckBox checkBox = (CheckBox) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.lq);
        this.firstOption = checkBox;
        CheckBox checkBox2 = (CheckBox) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.lr);
        this.secondOption = checkBox2;
        CheckBox checkBox3 = (CheckBox) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ls);
        this.thirdOption = checkBox3;
        TextView textView = (TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ac4);
        TextView textView2 = (TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ac5);
        TextView textView3 = (TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ac6);
        List<String> list = this.labels;
        textView.setText(list.get(0));
        textView2.setText(list.get(1));
        textView3.setText(list.get(2));
        // The three options behave like a radio group
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Only reacts on becoming checked. Unchecking the others fires their listeners
                // with false, which do nothing, so the calls do not loop.
                if (z) {
                    DialogPdfSize dialogPdfSize = DialogPdfSize.this;
                    dialogPdfSize.secondOption.setChecked(false);
                    dialogPdfSize.thirdOption.setChecked(false);
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    DialogPdfSize dialogPdfSize = DialogPdfSize.this;
                    dialogPdfSize.firstOption.setChecked(false);
                    dialogPdfSize.thirdOption.setChecked(false);
                }
            }
        });
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    DialogPdfSize dialogPdfSize = DialogPdfSize.this;
                    dialogPdfSize.secondOption.setChecked(false);
                    dialogPdfSize.firstOption.setChecked(false);
                }
            }
        });
    }

    @Override
    public final void show() {
        // Size is applied after super.show(), when the window exists. It then covers the full
        // device width and height from PubDevice.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        Context context = this.context;
        attributes.width = PubDevice.width(context);
        attributes.height = PubDevice.height(context);
        getWindow().setAttributes(attributes);
    }
}
