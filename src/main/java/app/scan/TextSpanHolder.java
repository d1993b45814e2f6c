package app.scan;

import android.app.Activity;
import android.text.SpannableStringBuilder;

/**
 * The constructor stores only color. text stays null, and start and end stay 0.
 */
public final class TextSpanHolder {
    public int start = 0;
    public int end = 0;
    public SpannableStringBuilder text;
    public int color;

    public TextSpanHolder(Activity context, String text, int color, String keyword) {
        this.color = color;
    }

}
