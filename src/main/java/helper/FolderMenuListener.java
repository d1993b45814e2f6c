/*
 * Maps a position in a folder's popup to rename, delete, move or a lock toggle, each delegated to
 * DocActions or to the screen; delete and lock changes reload the list once they finish.
 * toggleLock is static so that document menus can use it too. A path with an empty stored password
 * is given a new one, while a locked path first passes the screen's password check with that path
 * as its only selection.
 */
package helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;

import app.popup.ListPopupDialog;
import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import util.PrefsUtils;

/**
 * A folder's menu on DocListV2Activity. The full menu is 0 rename, 1 remove, 2 move, 3 lock or
 * unlock; a system folder's menu has only lock or unlock, at 0.
 */
public final class FolderMenuListener implements ListPopupDialog.PopupSelectListener {
    public final DocListV2Activity activity;
    public final String path;
    public final boolean isSystemFolder;

    public FolderMenuListener(DocListV2Activity activity, String path, boolean isSystemFolder) {
        this.activity = activity;
        this.path = path;
        this.isSystemFolder = isSystemFolder;
    }

    @Override
    public void onSelect(int position) {
        // A system folder's menu starts at the lock entry, so its position is shifted into the
        // full menu's numbering: position 0 becomes action 3.
        int action = isSystemFolder ? position + 3 : position;
        if (action == 0) {
            DocActions.rename(activity, path);
        } else if (action == 1) {
            DocActions.confirmDelete(activity, Collections.singletonList(path), new Runnable() {
                @Override
                public void run() {
                    activity.loadDocList();
                }
            });
        } else if (action == 2) {
            DocActions.startMove(activity, Collections.singletonList(path), false);
        } else if (action == 3) {
            toggleLock(activity, path);
        }
    }

    /** Locks an unlocked path with a new password; unlocks a locked one once its password was given. */
    public static void toggleLock(final DocListV2Activity activity, final String path) {
        if (PrefsUtils.getPassword(activity, path).equals("")) {
            DocActions.askPassword(activity, Collections.singletonList(path), new Runnable() {
                @Override
                public void run() {
                    activity.loadDocList();
                }
            });
            return;
        }
        // Any earlier selection on the screen is replaced by this single path before
        // checkPasswordsAndProceed runs.
        activity.selectedPaths = new ArrayList<>(Collections.singletonList(path));
        activity.checkPasswordsAndProceed(0, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Storing an empty password is what makes the path count as unlocked, because the
                // first branch treats an empty stored value that way.
                PrefsUtils.savePassword(activity, path, "");
                activity.loadDocList();
            }
        });
    }
}
