package app.ocr;

import app.popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/**
 * The document screen's second menu: 0 add tags, 1 reorder, 2 print, 3 set the password; each does
 * what the same entry of the "more" menu does.
 */
public final class TagMenuListener implements ListPopupDialog.PopupSelectListener {
    static final int[] MORE_MENU_POSITIONS = {2, 6, 4, 3};

    public final ImageListOne activity;

    public TagMenuListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position >= 0 && position < MORE_MENU_POSITIONS.length) {
            new OcrMenuListener(activity).onSelect(MORE_MENU_POSITIONS[position]);
        }
    }
}
