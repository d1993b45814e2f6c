package app.ocr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

/** On the main thread once the camera is open (what 1): starts the preview; what 0: the camera could not be opened. */
public final class CameraInitCallback extends Handler {
    public final CameraActivity activity;

    public CameraInitCallback(CameraActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (activity.isFinishing()) {
            activity.cameraController.closeCamera();
            return;
        }
        if (msg.what == 1) {
            activity.startPreview();
        } else {
            activity.cameraStarted = false;
            util.ToastHelper.show(activity, activity.getString(com.obmeren.saomiaowang.hksmqnw.R.string.camera_open_fail));
        }
    }
}
