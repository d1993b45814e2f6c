/*
 * Ties the test camera's lifetime to its TextureView: the preview starts when the surface texture
 * becomes available, and the camera closes when that texture is destroyed. PreviewLayoutListener
 * can also start the preview after the first layout.
 */
package app.ocr;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

/** Starts the test camera's preview once its texture exists, and closes the camera when it goes. */
public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final TestCameraActivity activity;

    public PreviewSurfaceListener(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        activity.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // The camera is closed before the texture goes, so it never keeps drawing into a surface
        // that no longer exists.
        activity.cameraController.closeCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
