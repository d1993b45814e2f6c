package listener;

import app.popup.ItemMenuDialog;
import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/** A document's menu on DocListV4Activity (ItemMenuDialog's entries, see DocActions.docMenu); lock or unlock goes through the list's password steps. */
public final class DocMenuSelectListener implements ItemMenuDialog.MenuSelectListener {
    public final DocListV4Activity activity;
    public final String path;

    public DocMenuSelectListener(DocListV4Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSelect(int position) {
        if (!DocActions.docMenu(activity, path, position)) {
            FolderMenuSelectListener.toggleLock(activity, path);
        }
    }
}
