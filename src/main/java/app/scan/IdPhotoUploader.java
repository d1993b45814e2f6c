/*
 * Uploads a local image to the server's ID-photo endpoint with the user token and size hints, then
 * downloads the processed image and returns it as Base64 PNG text. uploadIdPhoto reads only the
 * image bounds, caps each requested dimension through calcScaledSize, and posts the file with
 * HttpHelper.uploadFile. It parses the JSON reply and, on code 200, hands data.fileUrl to
 * fetchImageAsBase64. The upload step yields an empty string on failure, while a failed download
 * yields null, which is passed straight back to the caller.
 */
package app.scan;

import app.logging.AppLog;
import app.ocr.StringUtils;
import util.HttpHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdPhotoUploader {
    public static final String idPhotoUrl = PubApi.HOST+"/scanner/api/identify/image/idPhoto";

    /**
     * Returns the smaller of the original dimension and three times the target, as text; for
     * example, a target of 295 against a width of 1200 gives min(1200, 885) = "885".
     */
    public static String calcScaledSize(int targetDim, BitmapFactory.Options options, boolean isWidth) {
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        AppLog.debug("转证件照图片宽高 width:" + originalWidth + " height: " + originalHeight);
        if (isWidth) {
            return String.valueOf(Math.min(originalWidth, targetDim * 3));
        }
        return String.valueOf(Math.min(originalHeight, targetDim * 3));
    }

    public static String uploadIdPhoto(int width, int height, String path) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserResultData.getToken());
        params.put("isforceIdentify", "1");
        BitmapFactory.Options bmoOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so its null return is ignored.
        bmoOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmoOptions);
        AppLog.debug("转证件照参数1 width:" + width + " height: " + height);
        Map<String, String> dimMap = new HashMap<String, String>();
        dimMap.put("height", calcScaledSize(height, bmoOptions, false));
        dimMap.put("width", calcScaledSize(width, bmoOptions, true));
        AppLog.debug("转证件照参数2:" + dimMap);
        StringUtils.logPair("转证件照file:", path);
        String uploadResponse = HttpHelper.uploadFile(path, idPhotoUrl, params, dimMap);

        // A null response from the upload helper maps to an empty string rather than null.
        if (uploadResponse == null) {
            return "";
        }
        AppLog.debug("转证件照结果1:" + uploadResponse);
        try {
            JSONObject resultObj = new JSONObject(uploadResponse);
            int respCode = resultObj.getInt("code");
            // Only code 200 goes on to the download; any other code falls through to the
            // empty-string return.
            if (respCode == 200) {
                // The data value is read as text and parsed again to reach fileUrl; a missing
                // fileUrl gives "", which makes new URL throw in fetchImageAsBase64, so it returns
                // null.
                String dataJson = resultObj.getString("data");
                AppLog.debug("转证件照结果2:" + dataJson);
                JSONObject dataObj = new JSONObject(dataJson);
                String imgUrl = dataObj.optString("fileUrl");
                return fetchImageAsBase64(imgUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Downloads the image, decodes it to a Bitmap and re-encodes it as PNG, where the quality
     * value has no effect. Base64.DEFAULT inserts line breaks into the output. The result is null
     * if decoding fails or any exception occurs.
     */
    public static String fetchImageAsBase64(String imageUrl) {
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            input = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            String base64 = null;
            if (bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                base64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            }
            return base64;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closes the stream only if the connection got far enough to open it.
                if(input!=null)
                {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
