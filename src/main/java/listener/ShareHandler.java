package listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/** The bar's share: once the selected documents' passwords were given, shares them (named path) and leaves edit mode. */
public final class ShareHandler extends Handler {
    public final DocListV4Activity activity;
    public final String path;

    public ShareHandler(DocListV4Activity activity, String path) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showShareDialog(activity.selectedPaths, true, path);
        activity.setEditMode(false);
    }
}
