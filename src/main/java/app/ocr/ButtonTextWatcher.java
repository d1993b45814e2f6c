package app.ocr;

import android.text.Editable;
import android.text.TextWatcher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import com.me.maccount.R;

/**
 * TextWatcher that toggles the submit button appearance inside the feedback UI.
 *
 * <p>It updates the button in {@link FeedbackActivity} between enabled/disabled styles depending on whether the
 * input is empty.
 */
public final class ButtonTextWatcher implements TextWatcher {

    /**
     * Activity whose {@link FeedbackActivity#submitButton} style needs to change while the user types.
     */
    public final FeedbackActivity activity;

    /**
     * @param activity host activity
     */
    public ButtonTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * No-ops required by TextWatcher. Styling is decided only after the text changes.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only an empty string gets the disabled style. Whitespace counts as input. Just the
        // background and text color change here, not the enabled state.
        if (editable.toString().isEmpty()) {

            activity.submitButton.setBackgroundResource(R.drawable.shape_btn_func_dis);
            // The color comes from another module's R class, unlike the drawables.
            activity.submitButton.setTextColor(activity.getResources().getColor(com.obmeren.saomiaowang.hksmqnw.R.color.ae));
        } else {

            activity.submitButton.setBackgroundResource(R.drawable.shape_btn_func);
            activity.submitButton.setTextColor(activity.getResources().getColor(com.yalantis.ucrop.R.color.white));
        }
    }
}
