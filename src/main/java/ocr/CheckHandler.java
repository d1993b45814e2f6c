package ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.FileUtils;
import util.ToastHelper;

/**
 * A picture conversion's reply {code, message, data:{image: base64 picture}}: the picture is kept
 * as the page's edited copy ("_edit") and shown; otherwise the server's message is shown.
 */
public class CheckHandler extends Handler {
    public final ImageClipBlackActivity activity;

    public CheckHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    /** The reply as JSON; an empty object when there is none or it is not JSON. */
    static JSONObject parse(String reply) {
        try {
            return new JSONObject(reply == null ? "{}" : reply);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.processing = false;
        activity.hiddenLoading();
        JSONObject reply = parse((String) msg.obj);
        JSONObject data = reply.optJSONObject("data");
        byte[] image = data == null ? new byte[0] : Base64.decode(data.optString("image"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (reply.optInt("code") != 200 || bitmap == null) {
            ToastHelper.show(activity, reply.optString("message", activity.getString(com.me.maccount.R.string.image_item_failed)));
            return;
        }
        String dir = activity.openListPath.equals(activity.cameraFilePath) ? FileUtils.getCameraFilePath("") : FileUtils.resolveImagePath("");
        FileUtils.writeBytes(FileUtils.stripExtension(dir + "/" + activity.imageName) + "_edit", image);
        activity.bitmap = bitmap;
        activity.imageLayout.setImage(bitmap);
    }
}
