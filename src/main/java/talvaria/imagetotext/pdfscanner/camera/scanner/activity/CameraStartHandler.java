/*
 * Starts the camera once a message finds three things true: the camera has not been started, the
 * preview surface exists and the camera permission is granted.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.ocr.CameraInitThread;
import app.ocr.CameraInitCallback;

public final class CameraStartHandler extends Handler {
    public final CameraActivity owner;

    public CameraStartHandler(CameraActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        CameraActivity activity = this.owner;
        if (!activity.cameraStarted && activity.textureView.getSurfaceTexture() != null && ContextCompat.checkSelfPermission(this.owner, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // The flag is set before the thread starts, so a later message cannot launch a second
            // initialisation thread.
            this.owner.cameraStarted = true;
            new CameraInitThread(this.owner, new CameraInitCallback(this.owner)).start();
        }
    }
}
