package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

import events.TaskChangeEvent;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import util.ToastHelper;

/**
 * Ends a batch edit on the main thread: the screen stops waiting, and the changed files are
 * announced (TaskChangeEvent) so the screens showing the document reload them.
 */
public final class BatchEditProcessCallback extends Handler {
    public final BatchEditActivity activity;

    public BatchEditProcessCallback(BatchEditActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.isProcessing = false;
        activity.hiddenLoading();
        if (msg.arg1 > 0) {
            EventBus.getDefault().post(new TaskChangeEvent("batch_edit"));
        }
        ToastHelper.show(com.me.maccount.R.string.alert_succ, activity);
    }
}
