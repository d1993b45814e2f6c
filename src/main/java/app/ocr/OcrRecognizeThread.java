package app.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import app.ads.AppConstants;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ApiUrls;
import util.FileUtils;
import util.HttpHelper;
import util.MessageToastRunnable;
import util.OcrHelper;

/**
 * Background thread that performs OCR recognition on the current clipped image.
 *
 * <p>This thread takes the clipped bitmap from {@link ImageClipBlackActivity}, saves it to a file, sends it to the
 * OCR service through {@link OcrHelper#recognize} and stores the recognized text into the image list JSON of the
 * activity. After processing it notifies {@link #resultHandler}.
 */
public final class OcrRecognizeThread extends Thread {

    /**
     * Reference to the activity that owns this thread. Used to access UI elements, current image paths and JSON
     * metadata.
     */
    public final ImageClipBlackActivity activity;

    /**
     * Handler used to notify the UI thread when OCR processing finishes: 0 on success, -1 on an empty or unreadable
     * response.
     */
    public final Handler resultHandler;

    /**
     * @param activity      host activity
     * @param resultHandler handler used to report success or failure
     */
    public OcrRecognizeThread(ImageClipBlackActivity activity, OcrResultHandler resultHandler) {
        this.activity = activity;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        // 获取裁剪后的图片
        Bitmap bitmap = activity.imageLayout.getClipBitmap();
        // 保存文件，生成文件新的地址
        try {
            // Source of the image name, by precedence: the "img" array, then selectedImages if
            // non-empty, then clipImages if non-empty. Only entry 0 is used below.
            JSONArray imageArray = activity.imageListJson.getJSONArray("img");
            if (activity.selectedImages != null && !activity.selectedImages.isEmpty()) {
                JSONArray tempArray = new JSONArray();
                for (String image : activity.selectedImages) {
                    tempArray.put(image);
                }
                imageArray = tempArray;
            }
            // Checked after selectedImages, so a non-empty clipImages wins. clipImages is read
            // without a null check and must be non-null.
            if (!activity.clipImages.isEmpty()) {
                JSONArray tempArray = new JSONArray();
                for (String image : activity.clipImages) {
                    tempArray.put(image);
                }
                imageArray = tempArray;
            }

            String group_path = FileUtils.resolveImagePath("");
            // Lists opened from the camera file path are saved under the work path; all others go
            // under the app path.
            String folder_path = activity.openListPath.equals(activity.cameraFilePath) ? FileUtils.getCameraFilePath("") : group_path;

            // The edited copy keeps the first image's stripped name plus "_edit", so repeated runs
            // overwrite the same file.
            String filePath = FileUtils.stripExtension(folder_path + "/" + imageArray.getString(0)) + "_edit";
            FileUtils.saveBitmapWithQuality(bitmap, filePath, 60);

            String url;
            // When initialLoad is false, the handwriting endpoint is used as is, with no
            // language_type added.
            if (!activity.initialLoad) {
                // 此处为手写识别
                url = "https://aip.baidubce.com/rest/2.0/ocr/v1/handwriting";
            } else {
                // 此处为文档识别
                url = ApiUrls.ocrUrl;
                // An "api_url" stored in the image list JSON overrides ApiUrls.ocrUrl.
                if (activity.imageListJson.has("api_url")) {
                    url = activity.imageListJson.getString("api_url");
                }
                // Example: "...?access_token=T" becomes "...?language_type=L&access_token=T". A
                // URL without "access_token=" is left unchanged.
                url = url.replace("access_token=", "language_type=" + AppConstants.ocrLanguage + "&access_token=");
            }
            // 调用ocr接口
            OcrHelper.recognize(activity, url, filePath, new OcrResponseCallback(this));
        } catch (JSONException e) {
            // A missing or empty image array ends up here. No message reaches resultHandler on
            // this path.
            e.printStackTrace();
        }

    }

    /**
     * Network callback for the OCR http result, implementing {@link HttpHelper.ResponseCallback}.
     */
    public final class OcrResponseCallback implements HttpHelper.ResponseCallback {
        /** Outer thread reference used to access shared state while handling callbacks. */
        public final OcrRecognizeThread thread;

        public OcrResponseCallback(OcrRecognizeThread ocrThread) {
            this.thread = ocrThread;
        }

        @Override
        public void onResponse(String result, Throwable throwable) {
            // An empty or unreadable response body sends -1. The throwable argument is not read.
            try {
                boolean isEmpty = TextUtils.isEmpty(result);
                OcrRecognizeThread ocrThread = thread;
                if (isEmpty) {
                    ocrThread.resultHandler.sendEmptyMessage(-1);
                } else {
                    JSONObject json = new JSONObject(result);
                    String resultText = OcrHelper.parseText(json);
                    // Empty text with code 200 is still stored as an empty string. Any other code
                    // shows the service message, and resultHandler gets no message.
                    if (TextUtils.isEmpty(resultText)) {
                        int code = json.optInt("code");
                        if (200 != code) {
                            ocrThread.activity.runOnUiThread(new ShowErrorRunnable(this, json));
                            return;
                        }
                    }

                    // "text" maps each stripped image name to its recognized text. Existing
                    // entries for other images are kept.
                    JSONObject textJson = ocrThread.activity.imageListJson.has("text")
                            ? ocrThread.activity.imageListJson.getJSONObject("text")
                            : new JSONObject();
                    textJson.put(FileUtils.stripExtension(ocrThread.activity.imageName), resultText);
                    ocrThread.activity.imageListJson.put("text", textJson);
                    // Written to disk before the success message, so the handler reads text that
                    // is already persisted.
                    FileUtils.writeFile(ocrThread.activity.openListPath, ocrThread.activity.imageListJson.toString());
                    // Sent with no obj, so msg.obj is null for the receiver.
                    ocrThread.resultHandler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                thread.resultHandler.sendEmptyMessage(-1);
            }
        }

        /**
         * Hides the loading indicator and shows the error message returned by the OCR service.
         */
        public final class ShowErrorRunnable implements Runnable {

            /** Parent callback reference used to dismiss loading indicators. */
            public final OcrResponseCallback callback;

            /** JSON payload returned by the OCR API containing the error message. */
            public final JSONObject response;

            public ShowErrorRunnable(OcrResponseCallback callback, JSONObject response) {
                this.callback = callback;
                this.response = response;
            }

            @Override
            public void run() {
                // Runs on the UI thread through runOnUiThread.
                callback.thread.activity.hiddenLoading();
                callback.thread.activity.processing = false;
                ImageClipBlackActivity activity = callback.thread.activity;
                String message = response.optString("message");
                if (!TextUtils.isEmpty(message) && activity instanceof Activity) {
                    activity.runOnUiThread(new MessageToastRunnable(activity, message));
                }
            }
        }
    }
}
