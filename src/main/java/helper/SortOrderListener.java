package helper;

import app.popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/** DocListV2Activity's sort menu: the entry chosen is the order (see sortDocs), saved and applied. */
public final class SortOrderListener implements ListPopupDialog.PopupSelectListener {
    public final DocListV2Activity activity;

    public SortOrderListener(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        activity.sortDocs(position);
    }
}
