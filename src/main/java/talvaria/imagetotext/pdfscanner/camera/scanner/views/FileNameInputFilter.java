package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps typed names usable as file names: drops the characters a file name cannot hold (\ / : * ? " < > | and line breaks). */
public class FileNameInputFilter implements InputFilter {
    static final String FORBIDDEN = "\\/:*?\"<>|\n\r";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (FORBIDDEN.indexOf(c) >= 0) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as typed.
        return kept;
    }
}
