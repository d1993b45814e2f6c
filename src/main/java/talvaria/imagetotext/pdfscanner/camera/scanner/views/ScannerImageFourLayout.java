package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;

/** The four-corner crop layout of the signature/correction screen: the same view as ScannerImageLayout. */
public class ScannerImageFourLayout extends ScannerImageLayout {
    public ScannerImageFourLayout(Context context) {
        super(context);
    }

    public ScannerImageFourLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
