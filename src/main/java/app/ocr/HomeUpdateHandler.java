package app.ocr;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

/**
 * Handler that refreshes the home list for a given path.
 *
 * <p>It calls {@link DocListActivity#showShareDialog} for that path and then leaves select mode.
 */
public final class HomeUpdateHandler extends Handler {

    /** Activity that shows the list. */
    public final DocListActivity activity;

    /** File path that needs UI refresh. */
    public final String path;

    /**
     * @param activity host activity
     * @param path     updated file path
     */
    public HomeUpdateHandler(DocListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // selectedPaths is read when the message arrives. Select mode is left only afterwards, so
        // the selection is still in place here.
        activity.showShareDialog(activity.pendingPaths, true, path);
        activity.setEditMode(false);
    }


}
