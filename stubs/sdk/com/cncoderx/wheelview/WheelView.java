// Stand-in for the cncoderx WheelView library (not served by any registry): only the members this app calls.
package com.cncoderx.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of text entries (android:entries in the layout), built on {@link NumberPicker}; it
 * reports each change of the current item to its {@link OnWheelChangedListener}.
 */
public class WheelView extends NumberPicker {

    public interface OnWheelChangedListener {
        void onChanged(WheelView view, int oldIndex, int newIndex);
    }

    private CharSequence[] entries = new CharSequence[0];

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] fromLayout = array.getTextArray(0);
        array.recycle();
        if (fromLayout != null) {
            setEntries(fromLayout);
        }
    }

    public void setEntries(CharSequence... entries) {
        this.entries = entries;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, entries.length - 1));
        String[] shown = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            shown[i] = entries[i].toString();
        }
        setDisplayedValues(entries.length == 0 ? null : shown);
    }

    /** The entry at the wheel's current position, or null without entries. */
    public CharSequence getCurrentItem() {
        return entries.length == 0 ? null : entries[getValue()];
    }

    public void setOnWheelChangedListener(final OnWheelChangedListener listener) {
        setOnValueChangedListener(listener == null ? null : (picker, oldVal, newVal) -> listener.onChanged(this, oldVal, newVal));
    }
}
