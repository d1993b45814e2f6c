package app.scan;

import android.app.Activity;
import android.text.SpannableStringBuilder;

/**
 * The constructor stores only mode. text stays null, and start and end stay 0.
 */
public final class TextSpanHolder {
    public int start = 0;
    public int end = 0;
    public SpannableStringBuilder text;
    public int mode;

    public TextSpanHolder(Activity context, String text, int mode, String textColor) {
        this.mode = mode;
    }

}
