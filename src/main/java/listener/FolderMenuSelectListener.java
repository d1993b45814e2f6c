package listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;

import app.popup.ListPopupDialog;
import ocr.DocActions;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.LockHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import util.PrefsUtils;

/**
 * A folder's menu on DocListV4Activity. The full menu is 0 rename, 1 remove, 2 move, 3 lock or
 * unlock, 4 export the folder (a copy in the export folder), 5 export all its files (zipped and
 * shared); a special folder's menu has only lock or unlock, at 0. The exports need VIP.
 */
public final class FolderMenuSelectListener implements ListPopupDialog.PopupSelectListener {
    public final DocListV4Activity activity;
    public final String path;
    public final boolean isSpecial;

    public FolderMenuSelectListener(DocListV4Activity activity, String path, boolean isSpecial) {
        this.activity = activity;
        this.path = path;
        this.isSpecial = isSpecial;
    }

    @Override
    public void onSelect(int position) {
        int action = isSpecial ? position + 3 : position;
        if (action == 0) {
            DocActions.rename(activity, path);
        } else if (action == 1) {
            DocActions.confirmDelete(activity, Collections.singletonList(path), new Runnable() {
                @Override
                public void run() {
                    activity.refreshDocs();
                }
            });
        } else if (action == 2) {
            DocActions.startMove(activity, Collections.singletonList(path), false);
        } else if (action == 3) {
            toggleLock(activity, path);
        } else if (action == 4 || action == 5) {
            // exportSelected works on docPath.
            activity.docPath = path;
            DocListV4Activity.exportSelected(activity, action == 4 ? 3 : 1);
        }
    }

    /** Locks an unlocked path with a new password (LockHandler); unlocks a locked one once its password was given. */
    public static void toggleLock(final DocListV4Activity activity, final String path) {
        activity.selectedPaths = new ArrayList<>(Collections.singletonList(path));
        if (PrefsUtils.getPassword(activity, path).equals("")) {
            new LockHandler(activity).sendEmptyMessage(1);
            return;
        }
        activity.verifyPasswordAt(0, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PrefsUtils.savePassword(activity, path, "");
                activity.refreshDocs();
            }
        });
    }
}
