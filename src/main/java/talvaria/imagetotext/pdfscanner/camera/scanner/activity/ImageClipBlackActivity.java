/*
 * Shows the first image of the open document for a final look before a server or conversion job,
 * with rotation and an OCR language choice. In onCreate it reads the document JSON named by the
 * shared "open_list_path" and takes its image list from the clip list, the selected images or the
 * stored "img" array, in that order of precedence. It then loads the best existing variant file of
 * the first image. The main button dispatches on fileType to one background job, each paired with
 * a handler: Excel conversion (4), work check (13), watermark removal (12), paper cleaning (5) or
 * text recognition. The processing flag is set before rotations and most jobs start, so repeated
 * taps do not start a second thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.LangSelectListener;
import ocr.ExcelConvertThread;
import ocr.ExcelConvertHandler;
import ocr.ClipBlackLayoutRunnable;
import ocr.ImageConvertHandler;
import ocr.WatermarkRemovalThread;
import ocr.WorkCheckHandler;
import ocr.WorkCheckThread;
import app.ocr.OcrRecognizeThread;
import app.ocr.OcrResultHandler;
import app.ocr.ImageLayoutUpdateHandler;
import app.ocr.BitmapScaleThread;
import app.ocr.SwitchListener;

import util.FileUtils;
import util.ViewInflater;
import app.popup.ListPopupDialog2;
import app.ads.AppConstants;
import config.AppConfig;
import app.logging.AppLog;
import app.systembars.StatusBarHelper;
import util.TextCache;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageClipBlackActivity extends BaseActivity implements View.OnClickListener {
    public ScannerImageLayout imageLayout;
    /**
     * The parsed document file; its "type" and "img" entries drive the screen.
     */
    public JSONObject imageListJson = new JSONObject();
    /**
     * The camera's own list path; when the open list is this file, images are looked up in the
     * camera directory.
     */
    public String cameraFilePath = null;
    /**
     * Path of the variant actually loaded, which may carry a _temp, _crop or _edit suffix.
     */
    public String imagePath = null;
    public String imageName = null;
    public List<String> selectedImages;
    public String openListPath;
    public Bitmap bitmap;
    public Button actionButton;
    public JSONArray languageList = new JSONArray();
    public boolean initialLoad = true;
    /**
     * Comes from the intent's "type" extra unless that is 0, and then from the document's "type".
     */
    public int fileType;
    public ArrayList<String> clipImages;
    /**
     * Set to true before a rotation or job thread starts; while it is true, rotation taps and the
     * type 13, 12, 5 and OCR starts are ignored.
     */
    public boolean processing;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.aa);
        imageLayout = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6v);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hc).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iw).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ha).setOnClickListener(this);

        Switch switchButton = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jl);
        // The switch's changes go to SwitchListener, created with this screen, the switch and 0.
        switchButton.setOnCheckedChangeListener(new SwitchListener(this, switchButton, 0));

        if (MainActivity.getSharedData(this).get("image_clip_list") != null) {
            clipImages = (ArrayList<String>) MainActivity.getSharedData(this).get("image_clip_list");
        } else {
            clipImages = new ArrayList<>();
        }
        actionButton = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji);
        cameraFilePath = FileUtils.getCameraFilePath("camera_file");
        openListPath = (String) MainActivity.getSharedData(this).get("open_list_path");
        selectedImages = (List<String>) MainActivity.getSharedData(this).get("select_images");
        String openListJson = FileUtils.readFileText(openListPath);
        try {
            String outputDir = FileUtils.resolveImagePath("");
            // Assumes the shared open list path is non-null.
            if (openListPath.equals(cameraFilePath)) {
                outputDir = FileUtils.getCameraFilePath("");
            }

            imageListJson = new JSONObject(openListJson);
            int typeFromIntent = getIntent().getIntExtra("type", 0);
            // A non-zero intent type overrides the stored one, so the same document can be sent to
            // a different job.
            if (typeFromIntent != 0) {
                fileType = typeFromIntent;
            } else {
                fileType = imageListJson.getInt("type");
            }
            // The language row is hidden for types 4, 13, 12 and 5.
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.xb).setVisibility((fileType == 4 || fileType == 13 || fileType == 12 || fileType == 5) ? View.GONE : View.VISIBLE);

            JSONArray imagesArray = imageListJson.getJSONArray("img");
            // Later sources replace earlier ones, so clip images win over selected images, which
            // win over the stored array.
            if (selectedImages != null && !selectedImages.isEmpty()) {
                imagesArray = new JSONArray();
                for (String imagePath : selectedImages) {
                    imagesArray.put(imagePath);
                }
            }
            if (!clipImages.isEmpty()) {
                imagesArray = new JSONArray();
                for (String imagePath : clipImages) {
                    imagesArray.put(imagePath);
                }
            }
            // Only the first image is shown. An empty array throws here and is caught below, which
            // leaves no bitmap and no layout post.
            String imageName = imagesArray.getString(0);
            String basePath = outputDir + "/" + imageName;
            String imagePath;
            // The preferred variant depends on the screen: _temp on the image list, _crop after
            // the camera, _edit elsewhere. If it is missing, _edit and then _crop are tried, and
            // otherwise the plain file is used. For example, on the camera screen with no p1_crop
            // but an existing p1_edit, p1_edit is loaded.
            if (isImageListScreen()) {
                imagePath = basePath + "_temp";
            } else if (isCameraScreen()) {
                imagePath = basePath + "_crop";
            } else {
                imagePath = basePath + "_edit";
            }
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                basePath = imagePath;
            } else {
                imagePath = basePath + "_edit";
                imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    basePath = imagePath;
                } else {
                    imagePath = basePath + "_crop";
                    imageFile = new File(imagePath);
                    if (imageFile.exists()) {
                        basePath = imagePath;
                    }
                }
            }

            AppLog.log("showImagePath: " + basePath);
            this.imagePath = basePath;
            System.out.println(basePath);
            this.imageName = imageName;
            this.bitmap = FileUtils.loadBitmap(0, basePath);
            // Deferred until the layout view is measured, so the bitmap can be fitted to it.
            imageLayout.post(new ClipBlackLayoutRunnable(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Reads the stored type rather than fileType, so an intent override does not change
            // whether this row is hidden.
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.z3).setVisibility(imageListJson.getInt("type") == 4 ? View.GONE : View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Types other than 13, 12 and 5 keep the layout's button text.
        if (fileType == 13) {
            // Both labels come from string resources.
            this.actionButton.setText(getString(R.string.image_to_chect_start));
        } else if (fileType == 12 || fileType == 5) {
            this.actionButton.setText(getString(R.string.image_to_deal_start));
        }

        loadLanguageList();
    }

    public final void loadLanguageList() {
        // The cached array holds entries with a "value" code and a display field whose key comes
        // from the lang_key string. The label shows the entry matching AppConstants.ocrLanguage
        // and keeps its layout text if none matches.
        String langList = TextCache.read(this, "text_cache/langlist_shibie");
        try {
            languageList = new JSONArray(langList);
            for (int i = 0; i < languageList.length(); i++) {
                JSONObject lang = languageList.getJSONObject(i);
                if (lang.getString("value").equals(AppConstants.ocrLanguage)) {
                    ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_v)).setText(lang.getString(getString(R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarHelper.setStatusBarColor(this, ViewInflater.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewInflater.getColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        String path = (String) MainActivity.getSharedData(this).get("open_list_path");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            // Finishing does not return, so the remaining id checks still run and none of them
            // match.
            finish();
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.hc && !this.processing) {
            this.processing = true;
            showLoading();
            // The two rotate buttons pass -90 and 90 to BitmapScaleThread, whose handler refreshes
            // the image layout.
            new BitmapScaleThread(this, -90.0F, new ImageLayoutUpdateHandler(this)).start();
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.iw && !this.processing) {
            this.processing = true;
            showLoading();
            new BitmapScaleThread(this, 90.0F, new ImageLayoutUpdateHandler(this)).start();
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ji) {
            if (fileType == 4) {
                // The Excel job needs a login unless guests are allowed, then a passing VIP check;
                // a failed check only logs the upgrade event here. It does not look at processing.
                if (!AppConfig.isGuestAllowed() && !UserResultData.isLogin()) {
                    showLoginDialog(this);
                } else if (!checkExcelVip()) {
                    logEvent("tovip_excel");
                } else {
                    showLoading();
                    new ExcelConvertThread(this, new ExcelConvertHandler(this)).start();
                }
            } else if (fileType == 13) {
                if (!checkWorkCheckVip()) {
                    logEvent("tovip_pdftools_pdf2word");
                } else if (!this.processing) {
                    this.processing = true;
                    showLoading();
                    new WorkCheckThread(this, new WorkCheckHandler(this)).start();
                }
            } else if (fileType == 12) {
                // A failed VIP check for watermark or paper removal logs nothing here.
                if (checkWatermarkRemovalVip() && !this.processing) {
                    this.processing = true;
                    showLoading();
                    new WatermarkRemovalThread(this, new ImageConvertHandler(this)).start();
                }
            } else if (fileType == 5) {
                // Handwriting removal: the paper's daily quota, then the cleaned page is kept.
                if (checkShijuanVip() && !this.processing) {
                    this.processing = true;
                    showLoading();
                    ImageConvertHandler handler = new ImageConvertHandler(this);
                    handler.usage = "shijuan";
                    // Runs the generic image conversion against the paper removal endpoint, with
                    // the handler tagged "shijuan".
                    new ocr.ImageConvertThread(this, handler, util.ApiUrls.paperRemovalUrl).start();
                }
            } else if (!checkTextVip()) {
                logEvent("tovip_ocr");
            } else if (!this.processing) {
                this.processing = true;
                showLoading();
                new OcrRecognizeThread(this, new OcrResultHandler(this)).start();
            }
        }
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ha) {
            try {
                ArrayList<String> langItems = new ArrayList<>();
                for (int i = 0; i < languageList.length(); i++) {
                    // The popup lists every language's display name, in cache order, using the
                    // same lang_key field as the label.
                    langItems.add(languageList.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View langTextView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.xb);
                // The highlight points at the centre of the language row. For example, width 400,
                // top 1200 and height 100 give (200, 1250).
                int highlightX = langTextView.getWidth() / 2;
                int highlightY = langTextView.getTop() + langTextView.getHeight() / 2;
                ListPopupDialog2 langPopup = new ListPopupDialog2(this, langItems, highlightX, highlightY);
                langPopup.listener = new LangSelectListener(this);
                langPopup.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
