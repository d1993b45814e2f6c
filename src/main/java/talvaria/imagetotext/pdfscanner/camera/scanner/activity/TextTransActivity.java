/*
 * Translates the text in the input box between two languages picked from a cached language list
 * and writes the result into the output box. onCreate fills the input from shared data, applies
 * any stored language codes, and calls loadLanguageNames to turn the current codes into display
 * labels. It starts a translation at once only when the intent's "auto" extra is true. translate
 * builds signed request parameters on the UI thread, sends them from a worker thread, and hands
 * the reply back through a Handler that parses it into the output box. onClick routes the picker,
 * swap, copy and translate buttons, and isTranslating keeps requests from overlapping.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.FromLanguageListener;
import app.ocr.ToLanguageListener;

import app.ads.AppConstants;

import app.logging.AppLog;

import app.popup.ListPopupDialog2;

import app.ocr.StringUtils;

import util.AppInfoUtil;
import util.FileUtils;
import util.HttpHelper;
import util.TextCache;
import com.obmeren.publicklib.model.PubApi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextTransActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays empty until loadLanguageNames parses the cache; the popup and swap branches in onClick
     * read it directly.
     */
    public JSONArray languages = new JSONArray();
    /**
     * Read only in onCreate from the intent's "auto" extra; it defaults to false, so the screen
     * waits for a tap unless the caller asks otherwise.
     */
    public boolean autoTranslate;
    /**
     * Language codes matched against each list entry's "value" field; onCreate may replace them
     * with stored choices, and the swap button exchanges them.
     */
    public String fromLang = "auto";
    public String toLang = "zh";

    public EditText inputText;
    public EditText outputText;

    /**
     * Replaces languages with the parsed cache, then scans every entry and writes the field named
     * by the lang_key string resource into the label of whichever code matches. If parsing throws,
     * languages keeps its earlier array and neither label changes. If no entry matches a code,
     * that label keeps its previous text.
     */
    public final void loadLanguageNames() {
        String languageStr = TextCache.read(this, "text_cache/langlist");
        try {
            languages = new JSONArray(languageStr);
            for (int i = 0; i < languages.length(); i++) {
                JSONObject langObject = languages.getJSONObject(i);

                // The two checks are independent, so when fromLang equals toLang both labels are
                // set from the same entry.
                if (langObject.getString("value").equals(fromLang)) {
                    ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_e)).setText(langObject.getString(getString(R.string.lang_key)));
                }
                if (langObject.getString("value").equals(toLang)) {
                    ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_v)).setText(langObject.getString(getString(R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set before a request and cleared only inside handleMessage, so taps made while a reply is
     * pending are ignored.
     */
    public boolean isTranslating;

    public final void translate(String from, String to) {
        if (isTranslating) {
            return;
        }
        isTranslating = true;
        showLoading();

        // new Handler() binds to the calling thread's Looper; translate runs from onCreate or
        // onClick on the main thread, so handleMessage can touch outputText.
        Handler handler = new Handler() {
            public void handleMessage(@NonNull Message msg) {
                isTranslating = false;
                hiddenLoading();
                String json = (String) msg.obj;
                StringUtils.log("trans result:", json);
                // A null body clears the loading overlay but leaves the previous output in place.
                if (json == null) {
                    return;
                }
                try {
                    JSONObject resultJO = new JSONObject(json);
                    // A reply without trans_result leaves the output unchanged. Each segment's dst
                    // is appended with a newline, so segments "Hello" and "World" give
                    // "Hello\nWorld\n", trailing newline included.
                    if (resultJO.has("trans_result")) {
                        JSONArray result = resultJO.getJSONArray("trans_result");

                        String value = "";
                        for (int i = 0; i < result.length(); i++) {
                            value += result.getJSONObject(i).getString("dst");
                            value += "\n";
                        }
                        outputText.setText(value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        String query = inputText.getText().toString();
        // Empty or null input is sent as an empty q.
        if (TextUtils.isEmpty(query)) {
            query = "";
        } else {
            try {
                // URLDecoder.decode rejects a '%' that is not followed by two hex digits and turns
                // '+' into a space, so both are escaped first. For example "50% off+" becomes
                // "50%25 off%2B" and then decodes back to "50% off+", while a valid escape such as
                // "%41" still decodes to "A". If decoding throws, query keeps the escaped text.
                query = query.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                query = query.replaceAll("\\+", "%2B");
                query = URLDecoder.decode(query, "UTF-8");
            } catch (Throwable th) {
                AppLog.error(th.getMessage(), th);
            }
        }
        params.put("q", query);
        params.put("from", from);

        params.put("to", to);

        String api_key = AppConstants.translateKey;
        String appId = "YOUR_BAIDU_TRANSLATE_APP_ID";
        params.put("appid", appId);

        // Seconds since the epoch, as text; the same value is sent and hashed into the signature.
        params.put("salt", System.currentTimeMillis() / 1000 + "");

        // Sign: MD5 of appid + query + salt + secret key
        String src = StringUtils.concat(StringUtils.newBuilder(StringUtils.newBuilder(params.get("appid"))
                .append(params.get("q")).toString()).append(params.get("salt")).toString(),
                "YOUR_BAIDU_TRANSLATE_SECRET");
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // The hash covers the decoded q that is actually sent, so the signature matches the
            // request.
            md5.update(src.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException ex) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = md5.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        // Each byte is masked to 0..255 and written as two lowercase hex digits, with single
        // digits padded by "0". For example 0x0A gives "0a" and -1 gives "ff", so the 16-byte
        // digest becomes 32 characters.
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        params.put("sign", md5StrBuff.toString());

        // The network call runs off the UI thread; its reply reaches the UI only through handler.
        new Thread() {

            @Override
            public void run() {
                HttpHelper.ResponseCallback listener = new HttpHelper.ResponseCallback() {

                    @Override
                    public void onResponse(String json, Throwable throwable) {
                        // Only the body is forwarded and the throwable is dropped, so a failure
                        // arrives as whatever json the helper passes, possibly null.
                        Message message = new Message();
                        message.obj = json;
                        handler.sendMessage(message);
                    }
                };
                HttpHelper.requestWithParams(TextTransActivity.this,
                        PubApi.outside("https://api.fanyi.baidu.com/api/trans/vip/translate"), (Map) params, listener);
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        // The source list includes every entry, the first one too. The popup is anchored at the
        // horizontal centre of the tapped view and the vertical centre of its parent, and an empty
        // languages array gives an empty popup.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.i5) {
            try {
                ArrayList<String> options = new ArrayList<>();
                for (int i = 0; i < languages.length(); i++) {
                    options.add(languages.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View parentView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i5);
                int x = parentView.getLeft() + parentView.getWidth() / 2;
                int y = ((View) parentView.getParent()).getTop() + ((View) parentView.getParent()).getHeight() / 2;
                ListPopupDialog2 dialog = new ListPopupDialog2(this, options, x, y);
                dialog.listener = new FromLanguageListener(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // the target list skips the first entry ("auto")
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.kb) {
            try {
                ArrayList<String> options = new ArrayList<>();
                // Popup position p corresponds to languages index p + 1, because the loop starts
                // at 1.
                for (int i = 1; i < languages.length(); i++) {
                    options.add(languages.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View parentView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kb);
                int x = parentView.getLeft() + parentView.getWidth() / 2;
                int y = ((View) parentView.getParent()).getTop() + ((View) parentView.getParent()).getHeight() / 2;
                ListPopupDialog2 dialog = new ListPopupDialog2(this, options, x, y);
                dialog.listener = new ToLanguageListener(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // swap source and target language, replacing the first entry by the second
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.im) {
            try {
                String tempLang = "";
                // Before swapping, a side holding entry 0's value is replaced by entry 1's, so
                // entry 0 can never become the target. For example, from = entry 0 and to = "zh"
                // becomes from = "zh" and to = entry 1. With fewer than two entries, getJSONObject
                // throws and nothing is swapped.
                if (fromLang.equals(languages.getJSONObject(0).getString("value"))) {
                    fromLang = languages.getJSONObject(1).getString("value");
                }
                if (toLang.equals(languages.getJSONObject(0).getString("value"))) {
                    toLang = languages.getJSONObject(1).getString("value");
                }

                tempLang = fromLang;
                fromLang = toLang;
                toLang = tempLang;
                // Labels are refreshed (the cache is read again) before the new pair is
                // translated.
                loadLanguageNames();
                translate(fromLang, toLang);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Copies the input box; the fl branch below copies the output box the same way.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fj) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", inputText.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fl) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", outputText.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        if (view.getId() == R.id.btn_done) {
            translate(fromLang, toLang);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.bq);

        TextView titleView = findViewById(com.yalantis.ucrop.R.id.text_title);
        titleView.setText(R.string.text_trans);
        // TextViewActivity stores this value under "text_trans_original" just before it starts
        // this screen.
        String originalText = (String) MainActivity.getSharedData(this).get("text_trans_original");

        autoTranslate = getIntent().getBooleanExtra("auto", false);


        inputText = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.um);
        outputText = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ut);

        inputText.setText(originalText);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i5).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kb).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.im).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fj).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fl).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);


        // An empty string means no stored choice, so the defaults stay. Until loadLanguageNames
        // runs, the label shows the raw code.
        String fromLangSet = AppInfoUtil.getInstance(this).getString("_key_trans_lang_from", "");
        String toLangSet = AppInfoUtil.getInstance(this).getString("_key_trans_lang_to", "");

        if (!fromLangSet.isEmpty()) {
            fromLang = fromLangSet;
            ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_e)).setText(fromLangSet);
        }

        if (!toLangSet.isEmpty()) {
            toLang = toLangSet;
            ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_v)).setText(toLangSet);
        }

        // Runs after the stored codes are applied, so the labels are resolved for the codes
        // actually in use.
        loadLanguageNames();


        if (autoTranslate) {
            translate(fromLang, toLang);
        }
    }
}
