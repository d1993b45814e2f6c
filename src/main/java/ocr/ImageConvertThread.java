package ocr;

import android.os.Handler;
import android.os.Message;

import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.FileUtils;
import util.HttpHelper;

/**
 * Sends the clipped page (JPEG, multipart part "file", headers token and isforceIdentify) to one
 * of the app server's conversions and downloads the result its reply names (data.fileUrl). The
 * handler gets the reply text as msg.obj (null when the request failed) and the downloaded file's
 * path as msg.getData() "file" (null when there is none).
 */
public class ImageConvertThread extends Thread {
    public final ImageClipBlackActivity activity;
    public final Handler handler;
    public final String url;

    public ImageConvertThread(ImageClipBlackActivity activity, Handler handler, String url) {
        this.activity = activity;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        String upload = FileUtils.getTempDir() + "/convert_" + System.currentTimeMillis() + ".jpg";
        FileUtils.saveBitmapWithQuality(activity.imageLayout.getClipBitmap(), upload, 90);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", UserResultData.getToken());
        headers.put("isforceIdentify", "1");
        String reply = HttpHelper.uploadFile(upload, url, headers, new HashMap<>());
        Message msg = Message.obtain(handler, 0, reply);
        msg.getData().putString("file", download(reply));
        handler.sendMessage(msg);
    }

    /** Downloads the reply's data.fileUrl into the temporary folder (keeping its extension); its path, or null. */
    public static String download(String reply) {
        JSONObject data = ImageConvertHandler.parse(reply).optJSONObject("data");
        String fileUrl = data == null ? "" : data.optString("fileUrl");
        if (fileUrl.isEmpty()) {
            return null;
        }
        String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        String local = FileUtils.getTempDir() + "/" + System.currentTimeMillis() + "_" + name;
        return HttpHelper.download(fileUrl, local) ? local : null;
    }
}
