package app.ocr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;
import util.ToastHelper;

/** Tells the test camera screen where its picture was saved (obj: the path), or that it failed. */
public final class CameraResultHandler extends Handler {
    public final TestCameraActivity activity;

    public CameraResultHandler(TestCameraActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ToastHelper.show(activity, msg.obj != null ? (String) msg.obj
                : activity.getString(com.obmeren.saomiaowang.hksmqnw.R.string.camera_take_fail));
    }
}
