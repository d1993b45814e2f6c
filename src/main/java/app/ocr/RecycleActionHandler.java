package app.ocr;

import app.popup.RecycleItemDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

/** Who a recycle-bin item's menu acts for: the bin's screen and the recycled document's path. */
public final class RecycleActionHandler implements RecycleItemDialog.RecycleActionListener {
    public final RecycleListActivity activity;
    public final String path;

    public RecycleActionHandler(RecycleListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
}
