package app.ocr;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipMoreActivity;

import event.ClipFinishedEvent;

import util.ActivityRegistry;

/**
 * Handler that finishes a multi-page clipping session with a successful result.
 */
public final class ClipMoreFinishHandler extends Handler {

    /** Multi-page clip activity that owns this handler. */
    public final ImageClipMoreActivity activity;

    /**
     * @param activity host activity
     */
    public ClipMoreFinishHandler(ImageClipMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        //关闭Loading
        activity.processing = false;
        // Clears processing and hides loading before leaving the activity.
        activity.hiddenLoading();
        //返回成功
        activity.setResult(Activity.RESULT_OK);
        // setResult runs before finish() so the caller receives RESULT_OK. The event is posted
        // while the activity is still alive.
        ActivityRegistry.post(new ClipFinishedEvent());
        activity.finish();
    }
}
