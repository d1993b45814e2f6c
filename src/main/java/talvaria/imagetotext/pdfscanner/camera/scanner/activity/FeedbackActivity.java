package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;

import app.ocr.ButtonTextWatcher;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import util.ApiUrls;
import util.HttpHelper;
import util.ToastHelper;

/** The feedback form: the submit button looks enabled once something is typed (ButtonTextWatcher); submit sends it to the server. */
public class FeedbackActivity extends BaseActivity {
    public EditText contentView;
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.feedback_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        contentView = findViewById(R.id.feedback_content);
        submitButton = findViewById(R.id.feedback_submit);
        contentView.addTextChangedListener(new ButtonTextWatcher(this));
        contentView.setText("");
        submitButton.setOnClickListener(v -> submit());
    }

    /** Sends the typed text (nothing when empty); the server's answer closes the form or is shown. */
    public void submit() {
        String content = contentView.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }
        showLoading();
        try {
            String json = new JSONObject().put("content", content).toString();
            HttpHelper.postJsonWithToken(this, ApiUrls.memberSuggestUrl, json, UserResultData.getToken(), (body, t) -> runOnUiThread(() -> {
                hiddenLoading();
                JSONObject answer = null;
                try {
                    answer = new JSONObject(body);
                } catch (Exception ignored) {
                    // No answer: said below.
                }
                if (answer != null && answer.optInt("code") == 200) {
                    ToastHelper.show(this, getString(R.string.feedback_sent));
                    finish();
                } else {
                    ToastHelper.show(this, getString(R.string.net_error));
                }
            }));
        } catch (org.json.JSONException e) {
            hiddenLoading();
        }
    }
}
