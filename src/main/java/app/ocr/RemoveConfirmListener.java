/*
 * Confirms removal of the selected pages. The selected names are dropped from the document's "img"
 * array and "text" object, and each page's image files are deleted. The JSON is written back to
 * the list file, and the screen then leaves select mode and reloads.
 */
package app.ocr;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import util.FileUtils;

/**
 * Removes the selected pages from the document, with their image files (and _edit and _crop
 * files) and their text, then leaves select mode and shows the rest.
 */
public final class RemoveConfirmListener implements DialogCheck.CheckListener {
    public final ImageListOne activity;

    public RemoveConfirmListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onDone() {
        List<String> removed = activity.getSelectedNames();
        try {
            JSONObject doc = activity.contentJson;
            JSONArray images = doc.getJSONArray("img");
            JSONArray kept = new JSONArray();
            // A new array is built instead of removing in place, so indexes do not shift during
            // the loop; "img" keeps the order of the pages that remain.
            for (int i = 0; i < images.length(); i++) {
                if (!removed.contains(images.getString(i))) {
                    kept.put(images.getString(i));
                }
            }
            doc.put("img", kept);
            JSONObject text = doc.optJSONObject("text");
            for (String name : removed) {
                if (text != null) {
                    text.remove(name);
                }
                // Camera documents keep their images in the camera folder, and other documents
                // keep them with the documents' images, so the same name resolves differently.
                String path = activity.listFilePath.equals(activity.cameraFilePath)
                        ? FileUtils.getCameraPath(name) : FileUtils.resolveImagePath(name);
                new File(path).delete();
                new File(path + "_edit").delete();
                new File(path + "_crop").delete();
            }
            // If the JSON has no "img" array, the catch below skips this write, but select mode is
            // still left and the list still reloads.
            FileUtils.writeFile(activity.listFilePath, doc.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.exitSelectMode();
        activity.loadData(false);
    }
}
