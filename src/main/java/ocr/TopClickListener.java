package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV4Activity;

/** A top tile of HomeV4Activity: the camera in the tile's mode, as the function tiles open it. */
public final class TopClickListener extends FuncClickListener {
    public TopClickListener(HomeV4Activity activity) {
        super(activity);
    }
}
