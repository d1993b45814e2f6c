/*
 * Finishes the per-image PDF export on the main thread by appending the PDFs to the activity's
 * pdfPaths, then zipping and sharing them.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import util.ToastHelper;

/** Zips and shares the PDFs just made (msg.obj, their paths). */
public final class CreatePdfListCallback extends Handler {
    private final BaseActivity activity;

    public CreatePdfListCallback(BaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        activity.hiddenLoading();
        List<String> pdfs = (List<String>) msg.obj;
        // The list holds only PDFs that were written, so an empty list means no image gave a PDF
        // and nothing is zipped.
        if (pdfs.isEmpty()) {
            ToastHelper.showNotice(activity, "生成PDF失败");
            return;
        }
        activity.pdfPaths.addAll(pdfs);
        activity.zipAndShare(null);
    }
}
