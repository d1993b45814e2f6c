/*
 * Collects one or more text values in a fullscreen-styled dialog. Callers add fields with addItem
 * or addTypedItem and set title, content and confirmListener before the dialog is first shown,
 * because onCreate reads them once to build the views. onCreate inflates one row with an EditText
 * per field, filters each row with FileNameInputFilter and prefills it through
 * FileUtils.formatName. On OK the text of every row is read back in row order and handed to the
 * listener, so each list index matches the order in which the fields were added.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import util.FileUtils;
import util.ShowKeyboardRunnable;
import util.ViewInflater;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.FileNameInputFilter;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

public class DialogInputMore extends AlertDialog implements View.OnClickListener {
    public final Context context;
    public final ArrayList<FieldItem> items;

    public OnConfirmListener confirmListener = null;
    public String title = null;
    public String content = null;

    public interface OnConfirmListener {
        void onConfirm(ArrayList items);
    }

    /**
     * Describes one input row. autoFocus starts true in both constructors and can change only by
     * writing the field after construction.
     */
    public final class FieldItem {
        public boolean autoFocus = true;
        public final String hint;
        public final int inputType;
        public final String value;

        public FieldItem(String value, String hint, int inputType) {
            this.value = value;
            this.hint = hint;
            this.inputType = inputType;
        }

        /**
         * An input type of 0 means the row keeps the input type its layout defines, since onCreate
         * applies only nonzero values.
         */
        public FieldItem(String value, String hint) {
            this.value = value;
            this.hint = hint;
            this.inputType = 0;
            this.autoFocus = true;
        }
    }

    @Override
    public final void show() {
        // An EditText is set as the dialog view before showing because AlertDialog checks its view
        // for a text-input widget when deciding whether the soft keyboard may appear; onCreate
        // then replaces the content with the real layout.
        setView(new EditText(getContext()));
        super.show();
    }

    public DialogInputMore(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.items = new ArrayList<>();
    }

    public final void addTypedItem(int inputType, String hint, String value) {
        this.items.add(new FieldItem(value, hint, inputType));
    }

    public final void addItem(String hint, String value) {
        this.items.add(new FieldItem(value, hint));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cans) {
            dismiss();
        } else if (view.getId() == R.id.btn_ok && this.confirmListener != null) {
            // Rows are read from the container that onCreate filled, so the listener gets one
            // value per added field, and an empty list when no fields were added.
            ViewGroup fields = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
            ArrayList<String> values = new ArrayList<>();
            for (int i = 0; i < fields.getChildCount(); i++) {
                String text = ((EditText) fields.getChildAt(i).findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.us)).getText().toString();
                values.add(text.replace("/", "/"));
            }
            this.confirmListener.onConfirm(values);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.cj, this.context));
        setCanceledOnTouchOutside(false);
        if (this.title != null) {
            ((TextView) findViewById(R.id.text_title)).setText(this.title);
        }
        if (this.content != null) {
            ((TextView) findViewById(R.id.text_content)).setText(this.content);
        } else {
            // A missing content text takes no space.
            findViewById(R.id.text_content).setVisibility(View.GONE);
        }
        ViewGroup fields = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.v4);
        for (int i = 0; i < this.items.size(); i++) {
            FieldItem fieldItem = this.items.get(i);
            View itemView = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.gx, getContext());
            EditText editText = itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.us);
            editText.setFilters(new InputFilter[]{new FileNameInputFilter()});
            editText.setHint(fieldItem.hint);
            editText.setText(FileUtils.formatName(fieldItem.value));
            if (fieldItem.inputType != 0) {
                editText.setInputType(fieldItem.inputType);
            }
            fields.addView(itemView);
            // Only the first field opens the keyboard, after a short delay
            if (fieldItem.autoFocus && i == 0) {
                // The Handler is bound to the thread running onCreate, the UI thread, so the
                // keyboard runnable later touches the EditText on that thread.
                new Handler().postDelayed(new ShowKeyboardRunnable(editText), 300L);
            }
        }
        findViewById(R.id.btn_cans).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }
}
