package app.ocr;

import app.popup.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

/**
 * Callback from {@link ListPopupDialog} that applies the chosen export type to {@link ExportListActivity}.
 */
public final class ExportTypeSelectListener implements ListPopupDialog.PopupSelectListener {

    /** Activity instance that owns the export flow. */
    public final ExportListActivity activity;

    /**
     * @param activity host activity
     */
    public ExportTypeSelectListener(ExportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {

        // Position 6 switches to select mode and keeps the current exportType.
        if (position == 6) {
            activity.setSelectMode(true);
            activity.refreshView();
        } else {
            // 1 JPEG, 2 PDF, 3 DOC, 4 XLS, 5 PPT. 0 and any other value fall back to "ALL".
            activity.exportType = position == 5 ? "PPT" : position == 4 ? "XLS" : position == 3 ? "DOC" : position == 2 ? "PDF" : position == 1 ? "JPEG" : "ALL";
            activity.loadFiles();
        }
    }
}
