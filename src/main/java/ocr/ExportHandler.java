/*
 * Runs on the main looper, so ExportThread can post from its background thread while this hides
 * the loading view and touches the activity's UI.
 */
package ocr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

import util.ToastHelper;

/** Takes the group paper's PDF from ExportThread: type 1 shares it, type 3 shows where it was saved. */
public final class ExportHandler extends Handler {
    public final GroupPaperDetailActivity activity;
    public final int type;

    public ExportHandler(GroupPaperDetailActivity activity, int type) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hiddenLoading();
        String pdf = (String) msg.obj;
        // A null path is how ExportThread reports that PdfGenerator wrote nothing.
        if (pdf == null) {
            ToastHelper.showNotice(activity, "生成PDF失败");
        } else if (type == 1) {
            activity.shareFile(pdf);
        } else {
            activity.showSavedFilePopup(pdf);
        }
    }
}
