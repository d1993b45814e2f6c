/*
 * Shows a saved text result beside an image view of the current page, with page navigation and
 * actions for the text. onCreate may load a counted ad, parses the JSON file whose path is held in
 * shared data, binds the views and posts a PostLayoutAction to run after layout. It also shows a
 * guide dialog until the user confirms it once. showCurrentResult reads results and bitmaps as
 * parallel lists at currentIndex. The copy, translate, export and save buttons return early when
 * checkVip is false.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.PostLayoutAction;
import app.ocr.ExportCallback;
import app.ocr.ExportTask;

import util.ViewInflater;
import util.ToastHelper;
import util.FileUtils;
import util.PrefsUtils;
import util.ActivityRegistry;

import paint.PaintWrapData;

import app.ads.AdConfig;
import config.AppConfig;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.CustomPaintView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.DragView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.yalantis.ucrop.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TextViewActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 1 - 1;

    /**
     * Left null when the file text fails to parse.
     */
    public JSONObject resultJson;

    public EditText editText;
    public CustomPaintView paintView;
    public String filePath;
    public String tempPath = null;
    /**
     * Kept the same length and order as bitmaps, because showCurrentResult reads one index from
     * both lists.
     */
    public final ArrayList<ResultData> results = new ArrayList<>();
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public ImageView nextButton;
    public ImageView prevButton;
    public TextView pageIndicator;
    /**
     * Zero-based; the prev and next branches keep it between 0 and results.size() - 1.
     */
    public int currentIndex = 0;


    public final void showNetError() {
        ToastHelper.show(R.string.net_error, this);
        hiddenLoading();
    }

    /**
     * With no results nothing changes, including the indicator.
     */
    public final void showCurrentResult() {
        if (results.size() > 0) {
            ResultData result = results.get(currentIndex);

            PaintWrapData wrapData = new PaintWrapData();
            wrapData.resultData = result;
            wrapData.bitmap = bitmaps.get(currentIndex);
            // Cast to double so the ratio is not truncated, for example width 1000 and height 2000
            // gives 2.0. A zero width gives Infinity, or NaN when height is also 0, rather than an
            // exception.
            wrapData.ratio = (double) result.height / result.width;
            wrapData.width = result.width;
            wrapData.height = result.height;
            paintView.setWrapData(wrapData);

            // One-based display, so index 0 of 3 pages shows "1/3".
            pageIndicator.setText((currentIndex + 1) + "/" + results.size());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fi) {
            // A false checkVip ends the whole click handling.
            if (!checkVip()) return;
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", editText.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, com.me.maccount.R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.kb) {
            if (!checkVip()) return;
            // Hands the text over through shared data. The intent carries no "auto" extra, so
            // TextTransActivity waits for a tap before translating.
            MainActivity.getSharedData(this).put("text_trans_original", editText.getText().toString());

            startActivity(new Intent(this, TextTransActivity.class));
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.g9) {
            if (!checkVip()) return;
            showLoading();
            String value = editText.getText().toString();
            String path = FileUtils.getCameraFilePath("scanner.txt");
            ExportCallback callback = new ExportCallback(this, path, value);
            // Writes the text to a fixed "scanner.txt" path in a separate task; the callback
            // receives the same path and value.
            new ExportTask(value, path, callback).start();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.iz) {
            if (!checkVip()) return;
            String value = editText.getText().toString();
            // Newlines are stored as "<br/>", so "a\nb" is saved as "a<br/>b".
            value = value.replaceAll("\n", "<br/>");
            String activitiesLogged = ActivityRegistry.newFileName();
            String file = FileUtils.getTextFilePath(FileUtils.createFileName());
            try {
                JSONObject json = new JSONObject();
                json.put("title", activitiesLogged);
                json.put("content", value);
                // The success toast shows only if both puts and this call finish without a
                // JSONException.
                FileUtils.writeFile(file, json.toString());

                Toast.makeText(this, com.me.maccount.R.string.alert_succ, Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.wd) {
            if (currentIndex > 0) {
                currentIndex--;
                showCurrentResult();
            }
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.wi) {
            if (currentIndex < results.size() - 1) {
                currentIndex++;
                showCurrentResult();
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.br);
        // Channels containing "huawei" skip ads entirely. Otherwise a stored counter allows an ad
        // load on each open while it is below the configured limit, and the counter goes up by one
        // after each load.
        if (!AppConfig.channel.contains("huawei")) {
            int counter = PrefsUtils.getInt2(this, "AD_COUNT_CHA_TEXT_RESULT");
            if (counter < kotlin.reflect.LibAdConfig.AD_COUNT_CHA_TEXT_RESULT) {
                // useOpenAd chooses which ad id is loaded.
                if (AppConfig.useOpenAd) {
                    CN_initAndLoadNewChaAd(AdConfig.openAdId, true);
                } else {
                    CN_initAndLoadNewChaAd(AdConfig.rewardId, true);
                }
                PrefsUtils.putInt2(this, counter + 1, "AD_COUNT_CHA_TEXT_RESULT");
            }
        }

        tempPath = FileUtils.getCameraFilePath("temp_text_create");
        // The caller stores the result file path under "text_view_path" before starting this
        // screen.
        filePath = (String) MainActivity.getSharedData(this).get("text_view_path");
        String jsonStr = FileUtils.readFileText(filePath);
        try {
            resultJson = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        editText = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aa2);
        paintView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.og);
        nextButton = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.wi);
        prevButton = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.wd);
        pageIndicator = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.adl);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fi).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kb).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.g9).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.l1).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iz).setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j4).setOnClickListener(this);

        Gson gson = new Gson();
        // post defers the action until editText has been laid out, so it can rely on measured
        // views.
        editText.post(new PostLayoutAction(this, gson));
        DragView dragView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.pe);
        // Links the drag view, paint view and edit text so they can reach each other.
        dragView.paintView = paintView;
        paintView.setBind(editText);

        // The guide reappears on each open until the confirm button marks "_guide_ocr_text_";
        // cancelling only dismisses it.
        boolean isGuide = getSharedPreferences("user_settings", MODE_PRIVATE).getBoolean("_guide_ocr_text_", false);

        if (!isGuide) {
            View view = ViewInflater.inflate(null, com.me.maccount.R.layout.dialog_guide_text, this);
            AlertDialog builder = new AlertDialog.Builder(this)
                    .setView(view).setCancelable(true).create();
            builder.setCanceledOnTouchOutside(true);
            builder.setCancelable(true);
            builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            LottieAnimationView lottie = view.findViewById(com.me.maccount.R.id.lottie);
            String language = getResources().getConfiguration().locale.getLanguage();
            // Any language code containing "zh" selects the Chinese animation, and an empty code
            // selects English.
            Boolean chinese = TextUtils.isEmpty(language) ? false : language.contains("zh");
            if (chinese) {
                lottie.setAnimation(com.me.maccount.R.raw.ocr_text_zh);
            } else {
                lottie.setAnimation(com.me.maccount.R.raw.ocr_text_en);
            }

            view.findViewById(com.me.maccount.R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    PrefsUtils.markFlag(TextViewActivity.this, "_guide_ocr_text_");
                }
            });
            view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });

            builder.show();
            // Sized after show() to 300 by 500 dp, converted to pixels.
            builder.getWindow().setLayout(ActivityRegistry.dpToPx(this, 300.0F), ActivityRegistry.dpToPx(this, 500.0F));
        }
    }
}
