package app.ocr;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;

import com.me.maccount.R;

import event.OcrFinishedEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ActivityRegistry;
import util.FileUtils;

/**
 * Handler executed on the main thread once {@link OcrRecognizeThread} finishes OCR.
 *
 * <p>It inspects the message codes emitted by {@link OcrRecognizeThread} and either shows failure feedback or
 * navigates to {@link TextViewActivity} when recognized text is stored for the current image.
 */
public final class OcrResultHandler extends Handler {

    /** Activity that owns this handler; used to access UI state and navigate to the text result view. */
    public final ImageClipBlackActivity activity;

    /**
     * @param activity host activity
     */
    public OcrResultHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

        // Every message clears processing and the loading view first, on both the failure and the
        // success path.
        activity.processing = false;
        activity.hiddenLoading();
        // -1 marks an empty OCR response. Only a toast is shown, and the activity stays open.
        if (msg.what == -1) {
            Toast.makeText(activity, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        String result = (String) msg.obj;
        try {
            JSONObject textJSON = activity.imageListJson.has("text") ? activity.imageListJson.getJSONObject("text") : new JSONObject();
            // The result view opens only when non-empty text is stored for the current image.
            // Otherwise nothing further happens.
            if (textJSON.has(FileUtils.stripExtension(activity.imageName))) {
                if (!textJSON.getString(FileUtils.stripExtension(activity.imageName)).equals("")) {
                    // Camera-created lists use a separate temp file, "temp_text_create", instead
                    // of "temp_text".
                    String mFileName = FileUtils.getCameraFilePath(activity.openListPath.equals(activity.cameraFilePath) ? "temp_text_create" : "temp_text");
                    MainActivity.getSharedData(activity).put("text_view_path", mFileName);
                    JSONArray array = new JSONArray();
                    array.put(activity.imageName);

                    // This replaces "img" in the in-memory imageListJson too, leaving only the
                    // current image in it.
                    activity.imageListJson.put("img", array);
                    FileUtils.writeFile(mFileName, activity.imageListJson.toString());
                    Intent intent = new Intent(activity, TextViewActivity.class);

                    activity.startActivity(intent);
                    // The event is posted before finish(), while this activity is still alive.
                    ActivityRegistry.post(new OcrFinishedEvent());
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
