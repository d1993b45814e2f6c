package util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;

/**
 * The device camera (android.hardware.Camera): picks the back or front camera, lists its preview
 * sizes (largest first), shows the preview on a texture and takes JPEG pictures. A picture is
 * written to {@link #pictureDir}'s new file (or the file {@link #nextPicturePath} names) and its
 * path is sent to {@link #callback} as the message's obj (what 1; what 0 with no obj when it
 * failed).
 */
public class CameraHelper {
    public final Activity activity;
    public Camera camera;
    public int cameraId = -1;
    public Camera.Parameters parameters;
    public Size previewSize;
    public AutoFitTextureView texture;
    public Handler callback;
    public int maxHeight;
    /** Where the next picture goes; when null a new page image in the document store. */
    public String nextPicturePath;
    public boolean takingPicture;

    public CameraHelper(Activity activity) {
        this(activity, 0);
    }

    /** facing: 0 back, 1 front, the camera {@link #setupCamera} picks when asked for none. */
    public CameraHelper(Activity activity, int facing) {
        this.activity = activity;
    }

    /** Opens the front or the back camera (the first camera when the device has no such one). */
    public void setupCamera(boolean front) {
        closeCamera();
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        cameraId = count > 0 ? 0 : -1;
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        if (cameraId >= 0) {
            camera = Camera.open(cameraId);
            parameters = camera.getParameters();
        }
    }

    /** The camera's preview sizes, largest first (android.util.Size). */
    public ArrayList getPreviewSizes() {
        ArrayList<Size> sizes = new ArrayList<>();
        if (parameters != null && parameters.getSupportedPreviewSizes() != null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                sizes.add(new Size(size.width, size.height));
            }
        }
        Collections.sort(sizes, (a, b) -> b.getWidth() * b.getHeight() - a.getWidth() * a.getHeight());
        return sizes;
    }

    /** Sets the preview size and fits the texture to it (portrait) within the width and height given. */
    public void configurePreview(AutoFitTextureView texture, View container, int width, int height, Size size) {
        previewSize = size;
        this.texture = texture;
        if (parameters != null) {
            parameters.setPreviewSize(size.getWidth(), size.getHeight());
            camera.setParameters(parameters);
        }
        if (maxHeight > 0) {
            texture.setMaxHeight(maxHeight);
        }
        texture.setAspectRatio(Math.min(size.getWidth(), size.getHeight()), Math.max(size.getWidth(), size.getHeight()));
    }

    /** Starts the preview on the texture (opening the camera when it is not open). */
    public void openCamera(boolean front, SurfaceTexture surface) {
        if (camera == null) {
            setupCamera(front);
        }
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    /** Starts the preview on the texture {@link #configurePreview} was given. */
    public void openCamera(boolean front) {
        openCamera(front, texture == null ? null : texture.getSurfaceTexture());
    }

    /** Takes a picture; the file's path goes to the callback. One picture at a time. */
    public void takePicture() {
        if (camera == null || takingPicture) {
            return;
        }
        takingPicture = true;
        camera.takePicture(null, null, (data, taken) -> {
            takingPicture = false;
            String path = nextPicturePath != null ? nextPicturePath : FileUtils.resolveImagePath(FileUtils.newImageId());
            nextPicturePath = null;
            boolean saved = false;
            if (data != null && data.length > 0) {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(data);
                    saved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (camera != null) {
                // The preview stops while a picture is taken.
                camera.startPreview();
            }
            if (callback != null) {
                Message message = Message.obtain(callback, saved ? 1 : 0, saved ? path : null);
                callback.sendMessage(message);
            }
        });
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            parameters = null;
        }
    }
}
