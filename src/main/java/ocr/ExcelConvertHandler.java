package ocr;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.FileUtils;
import util.ToastHelper;

/**
 * The picture-to-Excel reply {code, message, data:{file: base64 workbook}}: the workbook is saved
 * in the export folder and previewed; otherwise the server's message is shown.
 */
public final class ExcelConvertHandler extends Handler {
    public final ImageClipBlackActivity activity;

    public ExcelConvertHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        JSONObject reply = CheckHandler.parse((String) msg.obj);
        JSONObject data = reply.optJSONObject("data");
        if (reply.optInt("code") != 200 || data == null || data.optString("file").isEmpty()) {
            ToastHelper.show(activity, reply.optString("message", activity.getString(com.me.maccount.R.string.image_item_failed)));
            return;
        }
        String path = FileUtils.getUniquePath(FileUtils.getExportDir(FileUtils.stripExtension(activity.imageName) + ".xlsx"));
        FileUtils.writeBytes(path, Base64.decode(data.optString("file"), Base64.DEFAULT));
        activity.startActivity(new Intent(activity, ExcelPreviewActivity.class).putExtra("path", path));
    }
}
