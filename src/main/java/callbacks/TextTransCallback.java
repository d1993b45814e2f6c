/*
 * Runs on the main looper, clears the busy flag and the loading view, then parses msg.obj as the
 * {"src","dst"} JSON built by TextTransThread and stores both texts on the activity. A null reply
 * or a missing key throws inside the try and becomes a failure toast.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import util.ToastHelper;

/** Keeps the picture's text and its translation (opened by the screen's text button), or says it failed. */
public final class TextTransCallback extends Handler {
    public final ImageTransPreviewActivity activity;

    public TextTransCallback(ImageTransPreviewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Cleared first, so a failed reply still frees the screen for another translation.
        activity.translating = false;
        activity.hiddenLoading();
        try {
            JSONObject result = new JSONObject((String) msg.obj);
            activity.originalText = result.getString("src");
            activity.translationResult = result.getString("dst");
        } catch (Exception e) {
            ToastHelper.show(com.me.maccount.R.string.image_item_failed, activity);
        }
    }
}
