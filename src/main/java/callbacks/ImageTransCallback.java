package callbacks;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import util.FileUtils;
import util.ToastHelper;

/**
 * The photo translation's reply {code, message, data:{text, transText, fileUrl}} with the translated
 * picture downloaded (see ImageTransThread): the source and translated text are kept, the
 * translated picture is kept as the page's edited copy ("_edit") and shown, and the day's use is
 * counted.
 */
public final class ImageTransCallback extends Handler {
    public final ImageTransPreviewActivity activity;

    public ImageTransCallback(ImageTransPreviewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.translating = false;
        activity.setLoading(false);
        activity.hiddenLoading();
        try {
            JSONObject reply = new JSONObject(msg.obj == null ? "{}" : (String) msg.obj);
            JSONObject data = reply.optJSONObject("data");
            if (reply.optInt("code") != 200 || data == null) {
                ToastHelper.show(activity, reply.optString("message", activity.getString(com.me.maccount.R.string.image_item_failed)));
                return;
            }
            activity.resultJson = data;
            activity.originalText = data.optString("text");
            activity.translationResult = data.optString("transText");
            String file = msg.getData().getString("file");
            activity.alternateBitmap = file == null ? null : BitmapFactory.decodeFile(file);
            if (activity.alternateBitmap != null) {
                // Kept as the page's edited picture (as ImageConvertHandler keeps a cleaned page).
                FileUtils.copyFile(file, FileUtils.stripVariant(activity.currentImagePath) + "_edit");
                activity.showingOriginal = false;
                activity.photoView.setImageBitmap(activity.alternateBitmap);
                activity.toggleText.setText(com.me.maccount.R.string.show_sj);
            }
            BaseActivity.recordUsage("image_trans");
        } catch (Exception e) {
            ToastHelper.show(com.me.maccount.R.string.image_item_failed, activity);
        }
    }
}
