package app.ocr;

import android.graphics.Bitmap;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;
import util.FileUtils;

/**
 * Fills the text screen's pages once its views are laid out: for each image of the opened JSON,
 * the page (its "_edit" copy, the one recognised, when there is one) and the text stored for it,
 * then shows the current page.
 */
public final class PostLayoutAction implements Runnable {
    public final TextViewActivity activity;
    public final Gson gson;

    public PostLayoutAction(TextViewActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void run() {
        JSONObject json = activity.resultJson;
        if (json == null) {
            return;
        }
        JSONArray images = json.optJSONArray("img");
        JSONObject text = json.optJSONObject("text");
        Map<?, ?> texts = gson.fromJson(text == null ? "{}" : text.toString(), Map.class);
        // Pages taken with the camera are in the camera's folder, the others with the documents' images.
        String dir = activity.filePath != null && activity.filePath.equals(activity.tempPath)
                ? FileUtils.getCameraFilePath("") : FileUtils.resolveImagePath("");
        for (int i = 0; images != null && i < images.length(); i++) {
            String name = images.optString(i);
            String path = dir + "/" + name;
            String edited = FileUtils.stripExtension(path) + "_edit";
            Bitmap bitmap = FileUtils.loadBitmap(2048, new File(edited).exists() ? edited : path);
            ResultData result = new ResultData();
            result.width = bitmap == null ? 1 : bitmap.getWidth();
            result.height = bitmap == null ? 1 : bitmap.getHeight();
            Object value = texts.get(FileUtils.stripExtension(name));
            result.text = value == null ? "" : value.toString();
            activity.results.add(result);
            activity.bitmaps.add(bitmap);
        }
        activity.showCurrentResult();
    }
}
