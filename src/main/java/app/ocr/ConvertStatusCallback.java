package app.ocr;

import android.os.Handler;
import android.os.Looper;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import org.json.JSONObject;

import util.FileUtils;
import util.HttpHelper;

/**
 * One answer of the Word conversion's status. "finished" gives the URLs of the result PDF and
 * DOCX and starts their download (PDF first, into the export folder); "failed" or a refusal ends
 * the conversion; while it is converting (or the request did not get through) it asks again a
 * second later, with the next retry number.
 */
public final class ConvertStatusCallback implements HttpHelper.ResponseCallback {
    public final int retry;
    public final ImageWordOneActivity activity;
    public final String key;

    public ConvertStatusCallback(int retry, ImageWordOneActivity activity, String key) {
        this.retry = retry;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onResponse(String body, Throwable t) {
        JSONObject data = null;
        boolean refused = false;
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                data = json.optInt("code") == 200 ? json.getJSONObject("data") : null;
                refused = data == null;
            } catch (Exception e) {
                refused = true;
            }
        }
        String status = data == null ? "" : data.optString("status");
        if ("finished".equals(status)) {
            activity.wordUrl = data.optString("pdfUrl");
            activity.wordSourceUrl = data.optString("wordUrl");
            activity.pdfUrl = FileUtils.getExportDir(activity.fileName + ".pdf");
            BaseActivity.recordTypeUsage("image2word");
            new FileDownloadThread(activity.wordUrl, activity.pdfUrl).start();
        } else if (refused || "failed".equals(status)) {
            PdfCreateListener.convertFailed(activity);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageWordOneActivity.requestWordConversion(retry + 1, activity, key);
                }
            }, 1000);
        }
    }
}
