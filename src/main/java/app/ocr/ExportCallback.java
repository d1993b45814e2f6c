/*
 * Main-thread receiver for ExportTask's outcome: the worker thread sends message 1 when the file
 * was written or 0 when it was not, and handleMessage clears the loading state before sharing the
 * file at path or showing a failure toast.
 */
package app.ocr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import util.ToastHelper;

/** After ExportTask: shares the written text file, or says it could not be written. */
public final class ExportCallback extends Handler {
    public final TextViewActivity activity;
    public final String path;
    public final String text;

    public ExportCallback(TextViewActivity activity, String path, String text) {
        // Bound to the main looper so handleMessage, and the UI calls inside it, run on the UI
        // thread even though ExportTask sends from its own thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.path = path;
        this.text = text;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        // Only 1 means success; any other value shows the failure toast.
        if (msg.what == 1) {
            activity.shareFile(path);
        } else {
            ToastHelper.show(com.me.maccount.R.string.image_item_failed, activity);
        }
    }
}
