/*
 * Runs on a worker thread to add a batch of picked images to a document record kept as a JSON
 * file, then opens the image list screen. It first lets a stored last list path replace paths[0].
 * A non-empty paths[0] means the images are appended to that file's "img" array and the file is
 * rewritten; otherwise a new record is built and written to a new path. Each image gets a new id,
 * is copied to its full, thumbnail and preview paths, and is added to both the record and
 * clipList, while the UI thread advances the progress view. Afterwards the written path is stored
 * in shared data, and the UI thread dismisses the progress view and starts ImageListActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Intent;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressView;

import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ActivityRegistry;
import util.FileUtils;

public final class SaveDocumentTask extends Thread {
    public final MainActivity activity;
    /**
     * Only element 0 is read or written: the path of an existing record to append to, or empty for
     * a new record.
     */
    public final String[] paths;
    public final List images;
    /**
     * Receives each new image id in the order copied; it is handed on as "image_clip_list" for the
     * next screen.
     */
    public final List clipList;
    /**
     * Single-element array shared with the caller; element 0 counts the images processed and is
     * changed only on the UI thread.
     */
    public final int[] counter;
    public final ProgressView progressView;

    public SaveDocumentTask(MainActivity activity, String[] paths, ArrayList images, ArrayList clipList, int[] counter, ProgressView progressView) {
        super();
        this.activity = activity;
        this.paths = paths;
        this.images = images;
        this.clipList = clipList;
        this.counter = counter;
        this.progressView = progressView;
    }

    @Override
    public final void run() {
        // A stored last list path overrides whatever paths[0] the caller passed, so the later
        // append/new checks see the stored value.
        if (MainActivity.getSharedData(activity).get("last_image_list_one_path")!=null){
            paths[0] = (String) MainActivity.getSharedData(activity).get("last_image_list_one_path");
        }
        try {
            JSONObject doc = new JSONObject();
            JSONArray saveArray = new JSONArray();
            // The type is always 2 and is written into both new and appended records, replacing
            // any earlier type in an appended one.
            int type = 2;
            if (!TextUtils.isEmpty(paths[0])) {
                String text = FileUtils.readFileText(paths[0]);
                // Parsing the existing file replaces the empty doc; if "img" is absent,
                // getJSONArray throws JSONException, nothing is written, and the UI step still
                // runs.
                doc = new JSONObject(text);
                saveArray = doc.getJSONArray("img");
            }else{
                // New documents start with an empty "text" object, and their own id (cloud restore).
                doc.put("text", new JSONObject());
                doc.put("id", DocBean.getIdWithUserId(activity));
            }
            doc.put("type", type);
            for (String imgPath : (List<String>) images) {
                // All three copies come from the same source file; only the thumbnail copy is
                // passed on to prepareFile.
                String imgPathId = FileUtils.newImageId();
                String localPath = FileUtils.resolveImagePath(imgPathId);
                String thumbPath = FileUtils.thumbPath(localPath);
                String compressPath = FileUtils.previewPath(localPath);
                FileUtils.copyFile(imgPath, localPath);
                FileUtils.copyFile(imgPath, thumbPath);
                FileUtils.copyFile(imgPath, compressPath);


                FileUtils.prepareFile(thumbPath);

                saveArray.put(imgPathId);
                clipList.add(imgPathId);

                // One update is posted per image; with 3 images the view shows 1/3, 2/3, then 3/3.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Pre-increment, so the first posted update shows 1 rather than 0.
                        int count = ++counter[0];
                        progressView.updateProgress(count, images.size());
                    }
                });
            }
            doc.put("img", saveArray);

            String docFolder;
            // Destination precedence: the default path, then a stored save folder plus the name,
            // then paths[0] when appending, which overwrites the original file.
            //可将生成内容直接插入原列表中
            if (!TextUtils.isEmpty(paths[0])) {
                // Appending rewrites the original file in place.
                docFolder = paths[0];//截取列表原始存储路径
            } else {
                // Names go to the second: an import in the same second as another gets a free one.
                docFolder = FileUtils.newDocPath(activity, ActivityRegistry.newFileName());
            }
            FileUtils.writeFile(docFolder, doc.toString());
            //更新 最后生成的文档(可能新建可能插入) path
            MainActivity.getSharedData(PubBaseMainActivity.activity).put("open_list_path", docFolder);
            MainActivity.getSharedData(PubBaseMainActivity.activity).put("from_camera", 1);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                progressView.dismiss();
                // Both branches store clipList the same way and open the same screen; only the
                // isNewDoc extra differs.
                Intent intent = null;
                //已保存文档 追加截取
                if (!TextUtils.isEmpty(paths[0])) {
                    MainActivity.getSharedData(activity).put("image_clip_list", clipList);
                    intent = new Intent(PubBaseMainActivity.activity, ImageListActivity.class);
                    intent.putExtra("isNewDoc",false);
                }else{
                    MainActivity.getSharedData(activity).put("image_clip_list", clipList);
                    intent = new Intent(PubBaseMainActivity.activity, ImageListActivity.class);
                    intent.putExtra("isNewDoc",true);
                }
                activity.startActivity(intent);
            }
        });
    }
}
