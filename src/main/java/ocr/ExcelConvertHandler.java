package ocr;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToExcel;
import util.FileUtils;
import util.ToastHelper;

/**
 * The picture-to-Excel reply {code, message, data:{fileUrl}} with the workbook downloaded (see
 * ImageConvertThread): it is kept in the export folder, and for a table document (type 4) as the
 * page's table too ("<page>.xlsx" among the images, named in the document's "text" array, which
 * ImageToExcel shows); the day's use is counted and it is previewed; otherwise the server's
 * message is shown.
 */
public final class ExcelConvertHandler extends Handler {
    public final ImageClipBlackActivity activity;

    public ExcelConvertHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        JSONObject reply = ImageConvertHandler.parse((String) msg.obj);
        String file = msg.getData().getString("file");
        if (reply.optInt("code") != 200 || file == null) {
            ToastHelper.show(activity, reply.optString("message", activity.getString(com.me.maccount.R.string.image_item_failed)));
            return;
        }
        String path = FileUtils.getUniquePath(FileUtils.getExportDir(FileUtils.stripExtension(activity.imageName) + ".xlsx"));
        FileUtils.copyFile(file, path);
        if (activity.imageListJson.optInt("type") == 4) {
            keepTable(file);
        }
        BaseActivity.recordUsage("excel");
        activity.startActivity(new Intent(activity, ExcelPreviewActivity.class).putExtra("path", path));
    }

    private void keepTable(String file) {
        String table = ImageToExcel.tableName(activity.imageName);
        FileUtils.copyFile(file, FileUtils.resolveImagePath(table));
        JSONArray tables = activity.imageListJson.optJSONArray("text");
        if (tables == null) {
            tables = new JSONArray();
        }
        if (!ImageToExcel.contains(tables, table)) {
            tables.put(table);
        }
        try {
            activity.imageListJson.put("text", tables);
        } catch (JSONException e) {
            return;
        }
        FileUtils.writeFile(activity.openListPath, activity.imageListJson.toString());
    }
}
