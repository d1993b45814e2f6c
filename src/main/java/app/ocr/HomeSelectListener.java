package app.ocr;

import app.popup.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

/**
 * Handles selections from the home screen dialog defined in {@link ListPopupDialog} by delegating to
 * {@link HomeV2Activity}.
 */
public final class HomeSelectListener implements ListPopupDialog.PopupSelectListener {

    /** Home activity owning the popup. */
    public final HomeV2Activity activity;

    /**
     * @param activity home activity
     */
    public HomeSelectListener(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        // The position is forwarded unchanged. Its meaning is defined by onMenuSelect.
        activity.sortDocs(position);
    }
}
