/*
 * Finishes a single-PDF share on the main thread. A non-null path is shared, and null gives a
 * failure notice.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import util.ToastHelper;

/** Shares the PDF just made (msg.obj, its path), or says it failed. */
public final class CreatePdfCallback extends Handler {
    private final BaseActivity activity;

    public CreatePdfCallback(BaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading is hidden before branching, so neither outcome leaves it showing.
        activity.hiddenLoading();
        if (msg.obj != null) {
            activity.shareFile((String) msg.obj);
        } else {
            ToastHelper.showNotice(activity, "生成PDF失败");
        }
    }
}
