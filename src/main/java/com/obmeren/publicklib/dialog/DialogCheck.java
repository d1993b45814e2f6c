/*
 * A confirm dialog with two buttons, both wired in the constructor. Each button dismisses the
 * dialog first and then reports to listener; a null listener just closes it.
 */
package com.obmeren.publicklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

/** A question with a title, a text, an OK button and a cancel button; the answer goes to {@link #listener}. */
public class DialogCheck extends Dialog {
    public CheckListener listener;

    public DialogCheck(Context context) {
        this(context, R.layout.dialog_check);
    }

    /**
     * Subclass layouts must contain btn_done and btn_cancle, or findViewById returns null and
     * setting the click listener throws.
     */
    protected DialogCheck(Context context, int layout) {
        super(context);
        setContentView(layout);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another dialog or
                // finishes the screen acts on an already closed dialog.
                dismiss();
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
        findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancle();
                }
            }
        });
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
    }

    public void setContent(String content) {
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
    }

    public void setButtonText(String text) {
        ((TextView) findViewById(R.id.btn_done)).setText(text);
    }

    public interface CheckListener {
        void onCancle();

        void onDone();
    }
}
