/*
 * Routes the home list's "+" menu choice to the matching HomeV2Activity action; positions above 2
 * do nothing.
 */
package ocr;

import app.popup.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

/** The "+" menu of the home list: 0 imports documents (PDF files), 1 imports pictures, 2 starts selecting documents. */
public final class CreateTypeListener implements ListPopupDialog.PopupSelectListener {
    public final HomeV2Activity activity;

    public CreateTypeListener(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position == 0) {
            activity.openImport();
        } else if (position == 1) {
            activity.openMedia();
        } else if (position == 2 && !activity.docListView.getEditMode()) {
            activity.setEditMode(true);
            activity.refreshSelection();
        }
    }
}
