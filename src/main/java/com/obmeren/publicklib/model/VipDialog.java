/*
 * Shows the VIP upsell in a caller-chosen layout and passes its two answers, cancel and done, to a
 * DialogCheckDoneListner by wrapping it in the inherited CheckListener.
 */
package com.obmeren.publicklib.model;

import android.content.Context;
import android.view.View;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.saomiaowang.hksmqnw.R;

/** The VIP upsell: a DialogCheck in the given layout whose answer goes to a DialogCheckDoneListner. */
public class VipDialog extends DialogCheck {

    public VipDialog(Context context, int layout, boolean cancelable) {
        super(context, layout);
        setCancelable(cancelable);
    }

    /**
     * Each call replaces the inherited listener, so only the last listener given hears the answer.
     */
    public void setDoneListner(final DialogCheckDoneListner doneListener) {
        listener = new CheckListener() {
            @Override
            public void onCancle() {
                doneListener.onCancle();
            }

            @Override
            public void onDone() {
                doneListener.onDone();
            }
        };
    }

    public void showCancel(boolean show) {
        // GONE rather than INVISIBLE, so the hidden cancel button takes no room in the layout.
        findViewById(R.id.btn_cancle).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface DialogCheckDoneListner {
        void onCancle();

        void onDone();
    }
}
