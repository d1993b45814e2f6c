/*
 * Maps the tapped row to an action number and hands the folder path to DocActions; the remove
 * action also passes a callback that reloads the documents once it has run.
 */
package ocr;

import java.util.Collections;

import app.popup.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import util.PrefsUtils;

/**
 * A folder's menu on the home list. The full menu is 0 rename, 1 remove, 2 move, 3 lock or
 * unlock; a fixed folder's menu has only lock or unlock, at 0.
 */
public final class FolderMenuListener implements ListPopupDialog.PopupSelectListener {
    public final DocListActivity activity;
    public final String path;
    public final boolean isFixedFolder;

    public FolderMenuListener(DocListActivity activity, String path, boolean isFixedFolder) {
        this.activity = activity;
        this.path = path;
        this.isFixedFolder = isFixedFolder;
    }

    @Override
    public void onSelect(int position) {
        // A fixed folder's menu starts at lock/unlock, so adding 3 lines its position up with the
        // full menu: position 0 becomes action 3.
        int action = isFixedFolder ? position + 3 : position;
        switch (action) {
            case 0:
                DocActions.rename(activity, path);
                break;
            case 1:
                DocActions.confirmDelete(activity, Collections.singletonList(path), new Runnable() {
                    @Override
                    public void run() {
                        activity.reloadDocs();
                    }
                });
                break;
            case 2:
                DocActions.startMove(activity, Collections.singletonList(path), false);
                break;
            case 3:
                // An empty stored password is treated as an unlocked folder, so it gets locked;
                // any other value unlocks it.
                if (PrefsUtils.getPassword(activity, path).equals("")) {
                    DocActions.lock(activity, path);
                } else {
                    DocActions.unlock(activity, path);
                }
                break;
            // Positions past the menu's entries do nothing.
            default:
                break;
        }
    }
}
