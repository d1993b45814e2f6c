/*
 * Makes two blocking requests in turn. The picture's bytes, Base64-encoded without line breaks, go
 * form-encoded to the OCR URL, and the recognised text is then sent with both languages and an MD5
 * signature to the translation service. The translated lines are joined with newlines, packed with
 * the source text into JSON and sent to the callback. Any exception leaves the result null, but
 * the message is still sent.
 */
package callbacks;

import android.os.Message;
import android.util.Base64;

import com.obmeren.publicklib.model.PubApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.ads.AppConstants;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import util.ApiUrls;
import util.HttpHelper;
import util.OcrHelper;

/**
 * Translates the shown picture's text: recognises it (the OCR service, as the text screen does),
 * then sends it to the translation service signed as TextTransActivity signs it. The callback
 * gets {"src": text, "dst": translation} as msg.obj, or null when a step failed.
 */
public final class TextTransThread extends Thread {
    public final ImageTransPreviewActivity activity;
    public final TextTransCallback callback;

    public TextTransThread(ImageTransPreviewActivity activity, TextTransCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Builds a URL-encoded form body from name/value pairs in order, so form("q", "a b") gives
     * "q=a+b". The argument count must be even, because an odd count reads past the end of the
     * array.
     */
    static String form(String... pairs) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    @Override
    public void run() {
        String result = null;
        // Try-with-resources closes the stream whether or not a request fails.
        try (InputStream in = new FileInputStream(activity.currentImagePath)) {
            String formType = "application/x-www-form-urlencoded; charset=utf-8";
            // Inserts the language parameter just before access_token, so it is added only when
            // the OCR URL contains "access_token=": "...?access_token=T" becomes
            // "...?language_type=L&access_token=T".
            String ocrUrl = ApiUrls.ocrUrl.replace("access_token=", "language_type=" + AppConstants.ocrLanguage + "&access_token=");
            String ocr = HttpHelper.execute("POST", PubApi.outside(ocrUrl),
                    form("image", Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP)), formType, null);
            String text = OcrHelper.parseText(new JSONObject(ocr));
            String appId = "YOUR_BAIDU_TRANSLATE_APP_ID";
            // The salt is the Unix time in seconds, and the same value is both signed and sent.
            String salt = String.valueOf(System.currentTimeMillis() / 1000);
            StringBuilder sign = new StringBuilder();
            // The signature is the lowercase hex MD5 of app id, query, salt and secret joined with
            // no separators. Masking with 0xFF keeps each byte in 0..255, so it prints as two
            // digits.
            for (byte b : MessageDigest.getInstance("MD5").digest((appId + text + salt + "YOUR_BAIDU_TRANSLATE_SECRET").getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b & 0xFF));
            }
            String trans = HttpHelper.execute("POST", PubApi.outside("https://api.fanyi.baidu.com/api/trans/vip/translate"),
                    form("q", text, "from", activity.fromLanguage, "to", activity.toLanguage, "appid", appId, "salt", salt, "sign", sign.toString()),
                    formType, null);
            // A reply without trans_result, such as an error reply, throws here and leaves the
            // result null.
            JSONArray lines = new JSONObject(trans).getJSONArray("trans_result");
            StringBuilder dst = new StringBuilder();
            for (int i = 0; i < lines.length(); i++) {
                dst.append(i == 0 ? "" : "\n").append(lines.getJSONObject(i).getString("dst"));
            }
            result = new JSONObject().put("src", text).put("dst", dst.toString()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent in every case, so the callback always clears the busy state.
        callback.sendMessage(Message.obtain(callback, 0, result));
    }
}
