package helper;

import app.popup.ItemMenuDialog;
import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/** A document's menu on DocListV2Activity (ItemMenuDialog's entries, see DocActions.docMenu); lock or unlock goes through the list's password steps. */
public final class DocMenuListener implements ItemMenuDialog.MenuSelectListener {
    public final DocListV2Activity activity;
    public final String path;

    public DocMenuListener(DocListV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSelect(int position) {
        if (!DocActions.docMenu(activity, path, position)) {
            FolderMenuListener.toggleLock(activity, path);
        }
    }
}
