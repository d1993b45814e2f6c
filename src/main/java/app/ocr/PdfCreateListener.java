package app.ocr;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.ApiUrls;
import util.HttpHelper;

/**
 * Gets the local PDF of the pages (on PdfCreateThread's thread) and uploads it for conversion to
 * Word; the server's file number starts the status polling (ImageWordOneActivity.requestWordConversion).
 */
public final class PdfCreateListener {
    public final ImageWordOneActivity activity;
    public final String pdfPath;

    public PdfCreateListener(ImageWordOneActivity activity, String pdfPath) {
        this.activity = activity;
        this.pdfPath = pdfPath;
    }

    public void onPdfCreated(boolean created) {
        String fileNo = created ? upload(pdfPath, ApiUrls.pdfToWordUrl) : "";
        if (fileNo.isEmpty()) {
            convertFailed(activity);
        } else {
            ImageWordOneActivity.requestWordConversion(0, activity, fileNo);
        }
    }

    /** Uploads the file for a conversion (the user's token, forced recognition); the server's file number, or "" when there is none. */
    public static String upload(String path, String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", UserResultData.getToken());
        headers.put("isforceIdentify", "1");
        String body = HttpHelper.uploadFile(path, url, headers, new HashMap<>());
        try {
            JSONObject json = new JSONObject(body);
            return json.optInt("code") == 200 ? json.getJSONObject("data").optString("fileNo") : "";
        } catch (Exception ignored) {
            // No answer or not JSON: no conversion.
            return "";
        }
    }

    /** Ends a conversion that failed: stops the progress, hides the loading and says so. */
    public static void convertFailed(final ImageWordOneActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.progressTimer != null) {
                    activity.progressTimer.cancel();
                }
                activity.converting = false;
                activity.hiddenLoading();
                util.ToastHelper.show(R.string.convert_fail, activity);
            }
        });
    }
}
