/*
 * Lets the user pick one of three PDF size options, whose labels come from the first three entries
 * of the list passed in. The three checkboxes are wired so that checking one clears the other two.
 * OK reports the view id of whichever box is checked to the listener and then dismisses. The
 * listener is declared as the empty OnSizeSelectedListener but is cast to SizeSelectCallback when
 * used, so whatever is assigned must implement that type. Once shown, the window is stretched to
 * the device size that PubDevice reports.
 */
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

public class DialogPdfSize extends AlertDialog implements View.OnClickListener {
    public CheckBox firstOption;
    public CheckBox secondOption;
    public CheckBox thirdOption;
    /**
     * This stays null until a caller assigns it; while it is null, OK only dismisses.
     */
    public OnSizeSelectedListener listener;
    public final Context context;
    public final List<String> labels;

    public interface OnSizeSelectedListener {
    }

    public DialogPdfSize(PDFPreviewRecycleActivity activity, List<String> labels) {
        super(activity, R.style.Dialog_Fullscreen);
        this.listener = null;
        this.context = activity;
        this.labels = labels;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cans) {
            dismiss();
        }
        // This is checked separately from cancel, but the two ids differ, so at most one branch
        // runs per click.
        if (view.getId() == R.id.btn_ok) {
            if (this.listener != null) {
                // The first checked box in order wins, and the check listeners keep at most one
                // box checked. If none is checked, for example after the user unticks the chosen
                // box, nothing is reported and the dialog still closes.
                if (this.firstOption.isChecked()) {
                    ((SizeSelectCallback) this.listener).onSelect(this.firstOption.getId());
                } else {
                    if (this.secondOption.isChecked()) {
                        ((SizeSelectCallback) this.listener).onSelect(this.secondOption.getId());
                    } else {
                        if (this.thirdOption.isChecked()) {
                            ((SizeSelectCallback) this.listener).onSelect(this.thirdOption.getId());
                        }
                    }
                }
            }
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.cp, this.context));
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        this.firstOption = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.lq);
        this.secondOption = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.lr);
        this.thirdOption = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ls);
        TextView firstLabel = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ac4);
        TextView secondLabel = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ac5);
        TextView thirdLabel = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ac6);
        // The labels list must hold at least three entries, or get throws
        // IndexOutOfBoundsException here.
        firstLabel.setText(this.labels.get(0));
        secondLabel.setText(this.labels.get(1));
        thirdLabel.setText(this.labels.get(2));
        // The three options behave like a radio group
        firstOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Clearing the other boxes fires their listeners with isChecked false, which do
                // nothing, so the updates do not cascade. Tapping the checked box again unchecks
                // it without selecting another.
                if (isChecked) {
                    secondOption.setChecked(false);
                    thirdOption.setChecked(false);
                }
            }
        });
        secondOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    firstOption.setChecked(false);
                    thirdOption.setChecked(false);
                }
            }
        });
        thirdOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    secondOption.setChecked(false);
                    firstOption.setChecked(false);
                }
            }
        });
    }

    @Override
    public final void show() {
        super.show();
        // Both width and height are set to the full device size that PubDevice reports.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(context);
        attributes.height = PubDevice.height(context);
        getWindow().setAttributes(attributes);
    }
}
