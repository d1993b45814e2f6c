package ocr;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

/**
 * Ends the collage's OCR save on the main thread: with the pages stored as a new document
 * (message obj: its path) the recognition screen opens on it; without, the screen only stops
 * waiting.
 */
public final class OcrResultCallback extends Handler {
    final WeakReference<ImagePintuActivity> activity;

    public OcrResultCallback(ImagePintuActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ImagePintuActivity screen = activity.get();
        if (screen == null) {
            return;
        }
        screen.isSaving = false;
        screen.hiddenLoading();
        if (msg.obj instanceof String) {
            MainActivity.getSharedData(screen).put("open_list_path", msg.obj);
            MainActivity.getSharedData(screen).remove("image_clip_list");
            MainActivity.getSharedData(screen).remove("image_selected_item");
            screen.startActivity(new Intent(screen, ImageClipBlackActivity.class));
        }
    }
}
