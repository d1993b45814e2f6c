package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;

/** A top tile of HomeV3Activity: opened as the function tiles are. */
public final class TopItemClickListener extends FuncItemClickListener {
    public TopItemClickListener(HomeV3Activity activity) {
        super(activity);
    }
}
