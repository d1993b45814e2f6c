package callbacks;

import android.os.Message;

import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;
import java.util.Map;

import ocr.ImageConvertThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import util.ApiUrls;
import util.HttpHelper;

/**
 * Sends the shown picture (multipart part "file") with the from/to languages (fields from, to)
 * and the headers token and isforceIdentify to ApiUrls.imageTransUrl, and downloads the
 * translated picture its reply names; the callback gets the reply text as msg.obj (null when it
 * failed) and the picture's path as msg.getData() "file".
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
        Map<String, String> headers = new HashMap<>();
        headers.put("token", UserResultData.getToken());
        headers.put("isforceIdentify", "1");
        Map<String, String> fields = new HashMap<>();
        fields.put("from", activity.fromLanguage);
        fields.put("to", activity.toLanguage);
        String reply = HttpHelper.uploadFile(activity.currentImagePath, ApiUrls.imageTransUrl, headers, fields);
        Message msg = Message.obtain(callback, 0, reply);
        msg.getData().putString("file", ImageConvertThread.download(reply));
        callback.sendMessage(msg);
    }
}
