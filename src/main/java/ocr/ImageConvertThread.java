package ocr;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.HttpHelper;

/**
 * Sends the clipped page (JPEG, base64, field "image") with the user's token to one of the app
 * server's conversions; the handler gets the reply text as msg.obj (null when the request failed).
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
        String reply = null;
        try {
            Bitmap bitmap = activity.imageLayout.getClipBitmap();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            JSONObject body = new JSONObject().put("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            reply = HttpHelper.execute("POST", url, body.toString(), "application/json; charset=utf-8", UserResultData.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendMessage(Message.obtain(handler, 0, reply));
    }
}
