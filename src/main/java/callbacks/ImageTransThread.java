package callbacks;

import android.os.Message;
import android.util.Base64;

import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import util.ApiUrls;
import util.HttpHelper;

/**
 * Sends the shown picture (base64, "image") with the from/to languages and the user's token to
 * ApiUrls.imageTransUrl; the callback gets the reply text as msg.obj (null when it failed).
 */
public final class ImageTransThread extends Thread {
    public final ImageTransPreviewActivity activity;
    public final ImageTransCallback callback;

    public ImageTransThread(ImageTransPreviewActivity activity, ImageTransCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        String reply = null;
        try (InputStream in = new FileInputStream(activity.currentImagePath)) {
            byte[] bytes = in.readAllBytes();
            JSONObject body = new JSONObject().put("image", Base64.encodeToString(bytes, Base64.NO_WRAP))
                    .put("from", activity.fromLanguage).put("to", activity.toLanguage);
            reply = HttpHelper.execute("POST", ApiUrls.imageTransUrl, body.toString(), "application/json; charset=utf-8", UserResultData.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.sendMessage(Message.obtain(callback, 0, reply));
    }
}
