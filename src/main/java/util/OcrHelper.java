package util;

import android.content.Context;
import android.util.Base64;

import com.obmeren.publicklib.model.PubApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** The text recognition service (Baidu's OCR API): sends a picture, reads the recognised lines. */
public class OcrHelper {

    /** Posts the picture at filePath as the form field "image" (base64) to url; the reply comes to callback. */
    public static void recognize(Context context, String url, String filePath, HttpHelper.ResponseCallback callback) {
        byte[] bytes;
        try (InputStream in = new FileInputStream(filePath)) {
            bytes = FileUtils.readAll(in);
        } catch (IOException e) {
            callback.onResponse(null, e);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("image", Base64.encodeToString(bytes, Base64.NO_WRAP));
        HttpHelper.requestWithParams(context, PubApi.outside(url), params, callback);
    }

    /** The recognised lines ("words_result"[].words), one a line; "" when there are none. */
    public static String parseText(JSONObject json) {
        JSONArray lines = json.optJSONArray("words_result");
        StringBuilder text = new StringBuilder();
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            if (line != null) {
                text.append(text.length() == 0 ? "" : "\n").append(line.optString("words"));
            }
        }
        return text.toString();
    }
}
