package app.ocr;

import app.logging.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

/** Opens the back camera off the main thread, then tells the callback. */
public final class CameraInitThread extends Thread {
    public final CameraActivity activity;
    public final CameraInitCallback callback;

    public CameraInitThread(CameraActivity activity, CameraInitCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            activity.cameraController.setupCamera(false);
            callback.sendEmptyMessage(activity.cameraController.camera != null ? 1 : 0);
        } catch (RuntimeException e) {
            // Camera.open throws when the camera is in use or missing.
            AppLog.log("camera open failed: " + e);
            callback.sendEmptyMessage(0);
        }
    }
}
