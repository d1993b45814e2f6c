package ocr;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WatermarkRemovalActivity;
import util.FileUtils;
import util.ToastHelper;

/**
 * A picture conversion's reply {code, message, data:{fileUrl}} with the picture downloaded (see
 * ImageConvertThread): the picture is kept as the page's edited copy ("_edit"), the day's use is
 * counted and the result screen opens; otherwise the server's message is shown.
 */
public class ImageConvertHandler extends Handler {
    public final ImageClipBlackActivity activity;
    /** The daily counter the quota check reads (BaseActivity.checkWatermarkRemovalVip). */
    public String usage = "watermark_removal";
    /** The screen that shows the kept result. */
    public Class<?> screen = WatermarkRemovalActivity.class;

    public ImageConvertHandler(ImageClipBlackActivity activity) {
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

    /** Keeps what else the reply holds in the document (nothing for a cleaned picture). */
    void keep(JSONObject data) throws Exception {
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.processing = false;
        activity.hiddenLoading();
        JSONObject reply = parse((String) msg.obj);
        JSONObject data = reply.optJSONObject("data");
        String file = msg.getData().getString("file");
        if (reply.optInt("code") != 200 || data == null || file == null || BitmapFactory.decodeFile(file) == null) {
            ToastHelper.show(activity, reply.optString("message", activity.getString(com.me.maccount.R.string.image_item_failed)));
            return;
        }
        String dir = activity.openListPath.equals(activity.cameraFilePath) ? FileUtils.getCameraFilePath("") : FileUtils.resolveImagePath("");
        FileUtils.copyFile(file, FileUtils.stripExtension(dir + "/" + activity.imageName) + "_edit");
        try {
            keep(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseActivity.recordUsage(usage);
        activity.startActivity(new Intent(activity, screen));
        activity.finish();
    }
}
