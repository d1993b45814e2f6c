package ocr;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import util.FileUtils;
import util.ToastHelper;

/**
 * The picture-to-Excel reply {code, message, data:{fileUrl}} with the workbook downloaded (see
 * ImageConvertThread): it is kept in the export folder, the day's use is counted and it is
 * previewed; otherwise the server's message is shown.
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
        String file = msg.getData().getString("file");
        if (reply.optInt("code") != 200 || file == null) {
            ToastHelper.show(activity, reply.optString("message", activity.getString(com.me.maccount.R.string.image_item_failed)));
            return;
        }
        String path = FileUtils.getUniquePath(FileUtils.getExportDir(FileUtils.stripExtension(activity.imageName) + ".xlsx"));
        FileUtils.copyFile(file, path);
        BaseActivity.recordUsage("excel");
        activity.startActivity(new Intent(activity, ExcelPreviewActivity.class).putExtra("path", path));
    }
}
