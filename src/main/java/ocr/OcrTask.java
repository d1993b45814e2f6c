package ocr;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import util.FileUtils;

/**
 * Stores the collage's pages as a new text document for recognition: each page is saved as a
 * page image, and the document {"title", "type":1, "img", "text":{}} is written under the title.
 * The callback gets the document's path, or nothing when no page could be saved.
 */
public final class OcrTask extends Thread {
    public final ImagePintuActivity activity;
    public final String title;
    public final OcrResultCallback callback;

    public OcrTask(ImagePintuActivity activity, String title, OcrResultCallback callback) {
        this.activity = activity;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void run() {
        String docPath = null;
        try {
            JSONArray images = new JSONArray();
            for (int i = 0; i < activity.scrollView.getTotalPage(); i++) {
                Bitmap page = activity.scrollView.getPageBitmap(i);
                if (page == null) {
                    continue;
                }
                String name = FileUtils.newImageId();
                if (FileUtils.saveBitmap(FileUtils.resolveImagePath(name), page)) {
                    images.put(name);
                }
                page.recycle();
            }
            if (images.length() > 0) {
                JSONObject doc = new JSONObject();
                doc.put("title", title);
                doc.put("type", 1);
                doc.put("img", images);
                doc.put("text", new JSONObject());
                doc.put("id", com.obmeren.channel.bean.DocBean.getIdWithUserId(activity));
                String path = FileUtils.getUniquePath(FileUtils.getSavePath(FileUtils.formatName(title)));
                if (FileUtils.writeFile(path, doc.toString())) {
                    docPath = path;
                }
            }
        } catch (Exception e) {
            docPath = null;
        }
        callback.obtainMessage(0, docPath).sendToTarget();
    }
}
