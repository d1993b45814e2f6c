package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import util.ToastHelper;

/** Ends "save as PDF": shows where the PDF was saved (msg.obj, the path), or that it failed (null). */
public final class ConvertCallback extends Handler {
    private final BaseActivity activity;

    public ConvertCallback(BaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hiddenLoading();
        if (msg.obj != null) {
            activity.showSavedFilePopup((String) msg.obj);
        } else {
            ToastHelper.showNotice(activity, "生成PDF失败");
        }
    }
}
