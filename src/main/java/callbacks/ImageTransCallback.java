package callbacks;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import util.ToastHelper;

/**
 * The photo translation's reply {code, message, data:{sumSrc, sumDst, pasteImg}}: the source and
 * translated text are kept, the translated picture is shown, and the day's use is counted.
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
            activity.originalText = data.optString("sumSrc");
            activity.translationResult = data.optString("sumDst");
            byte[] image = Base64.decode(data.optString("pasteImg"), Base64.DEFAULT);
            activity.alternateBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (activity.alternateBitmap != null) {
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
