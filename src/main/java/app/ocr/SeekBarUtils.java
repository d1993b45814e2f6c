package app.ocr;

import android.widget.SeekBar;

/** Seek bar set-up (Android 8 and later). */
public final class SeekBarUtils {

    /** A stroke width bar: it cannot go below 1. */
    public static void configureSeekBar(SeekBar seekBar) {
        seekBar.setMin(1);
    }
}
