package listener;

import app.popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/** DocListV4Activity's sort menu: the entry chosen is the order (see sortDocs), saved and applied. */
public final class SortOrderSelectListener implements ListPopupDialog.PopupSelectListener {
    public final DocListV4Activity activity;

    public SortOrderSelectListener(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        activity.sortDocs(position);
    }
}
