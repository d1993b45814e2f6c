/*
 * Shows the first page of an image document for translation. It lets the user pick source and
 * target languages, start a translation, and switch between the page and a second bitmap. onCreate
 * reads the document JSON named by the "open_list_path" entry of MainActivity's shared data. It
 * chooses the page from clip, selected or stored images, loads that page's bitmap, then restores
 * saved language codes before loadLanguageList labels the language views. Translation runs on
 * ImageTransThread or TextTransThread, each given a callback holding this activity, and the
 * translating flag keeps a second thread from starting while it is set.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import callbacks.FromLanguagePickListener;
import callbacks.ImageTransCallback;
import callbacks.ImageTransThread;
import ocr.TransPreviewHost;
import callbacks.ShowImageTask;
import app.ocr.SwitchListener;
import callbacks.TextTransCallback;
import callbacks.TextTransThread;
import callbacks.ToLanguagePickListener;
import config.AppConfig;
import app.logging.AppLog;
import app.popup.ListPopupDialog2;
import app.systembars.StatusBarHelper;
import util.TextCache;

import util.AppInfoUtil;
import util.FileUtils;
import util.PrefsUtils;
import util.ViewInflater;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareTrans;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTransPreviewActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Path of the bitmap file actually chosen in onCreate after the suffix fallback, which may
     * differ from the bare page path.
     */
    public String currentImagePath = null;

    public PhotoView photoView;
    /**
     * Bitmap of the chosen page file, shown by the jm toggle whenever showingOriginal is true.
     */
    public Bitmap originalBitmap;
    public TextView toggleText;
    /**
     * Paths from the "image_clip_list" shared entry; when non-empty they take precedence over both
     * selectedImages and the document's "img" array.
     */
    public ArrayList<String> clipImages;
    public String cameraFilePath = null;
    public Button actionButton;

    public int imageType;
    public Animation rotateAnimation;
    public JSONArray languageList;
    public JSONObject imageJson;
    public String fromLanguage = "auto";
    public String toLanguage = "zh";
    public String originalText;
    public String translationResult;
    public JSONObject resultJson;
    public String openListPath;
    /**
     * Set before a translation thread starts; startTranslation and the fm click both return
     * without starting another thread while it is true.
     */
    public boolean translating;
    /**
     * Starts false, so the first jm click switches to originalBitmap.
     */
    public boolean showingOriginal = false;
    /**
     * Second bitmap shown by the jm toggle; while it is null the toggle cannot leave the original
     * page and onBackPressed deletes the open list file.
     */
    public Bitmap alternateBitmap;
    public LinearLayout loadingLayout;
    public List<String> selectedImages;

    /**
     * Gate for the image translation. With the VIP check on, a non-VIP user passes only while the
     * counter under the daily "image_trans" key is below 2, so a count of 0 or 1 passes and 2
     * opens the VIP dialog. A login is then required unless guests are allowed. Only after these
     * checks and the re-entry check does it mark the activity busy, show the loading view and
     * start ImageTransThread.
     */
    public static void startTranslation(ImageTransPreviewActivity activity) {
        activity.vipType = 21;
        boolean allowed = true;

        if (AppConfig.vipCheckEnabled) {
            allowed = UserResultData.isVip(activity) ||
                   PrefsUtils.getInt2(activity, buildDailyKey("image_trans")) < 2;
            if (!allowed) {
                activity.showVipDialog("VIP_FROM_IMAGE_TRANS");
                return;
            }
        }
        if (!AppConfig.isGuestAllowed() && !UserResultData.isLogin()) {
            activity.showLoginDialog(activity);
            return;
        }
        if (activity.translating) {
            return;
        }
        activity.translating = true;
        activity.setLoading(true);

        new ImageTransThread(activity, new ImageTransCallback(activity)).start();
    }

    /**
     * Parses the cached language list, where each entry has a "value" code and a display name
     * under the key given by the lang_key string. It writes the display names matching
     * fromLanguage and toLanguage into their two labels. A JSON error stops the loop with only the
     * labels set so far, and if the parse itself fails languageList keeps its earlier value.
     */
    public final void loadLanguageList() {
        String langData = TextCache.read(this, "text_cache/langlist");
        try {
            languageList = new JSONArray(langData);
            for (int i = 0; i < languageList.length(); i++) {
                JSONObject langItem = languageList.getJSONObject(i);
                // Both checks run on every entry, so when both codes are equal one entry sets both
                // labels.
                if (langItem.getString("value").equals(fromLanguage)) {
                    ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_e)).setText(langItem.getString(getString(R.string.lang_key)));
                }
                if (langItem.getString("value").equals(toLanguage)) {
                    ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_w)).setText(langItem.getString(getString(R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The animation is loaded again on each show. Hiding before any show skips cancel because
     * rotateAnimation is still null.
     */
    public final void setLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
            loadingLayout.startAnimation(rotateAnimation);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            loadingLayout.setVisibility(View.GONE);
        }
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
        // This reads the path from the shared cache, not the openListPath field. The file is
        // deleted after super has already started finishing the activity, unless it keeps a
        // translated page.
        String oldPath = (String) MainActivity.getSharedData(this).get("open_list_path");
        if (oldPath != null && alternateBitmap == null) {
            FileUtils.deleteFile(oldPath);
        }
    }
    @Override
    public void onClick(View v) {

        // The checks are separate ifs, so a click is compared against every id in turn.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }
        // Text translation starts only when no translation is marked as running.
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fm && !translating) {
            translating = true;
            showLoading();
            new TextTransThread(this, new TextTransCallback(this)).start();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.g9) {
            DialogShareTrans dialog = new DialogShareTrans(this);
            dialog.target = new TransPreviewHost(this);
            dialog.show();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.gx) {
            // There is nothing to open until a translation result exists.
            if (translationResult == null) {
                return;
            }
            MainActivity.getSharedData(this).put("text_trans_original", this.originalText);
            MainActivity.getSharedData(this).put("text_trans_data", this.translationResult);
            startActivity(new Intent(this, TextTransActivity.class));
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ji) {
            // Runs the back handling first, which finishes this screen and may delete the open
            // list file. Only then does it open the camera, with a format object of id 0, type 21
            // and more 0 placed in the shared data.
            onBackPressed();
            try {
                Intent intent = new Intent(this, CameraActivity.class);
                JSONObject obj = new JSONObject();
                obj.put("id", 0);
                obj.put("type", 21);
                obj.put("more", 0);
                MainActivity.getSharedData(this).put("camera_format", obj);
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ha) {
            try {
                // Lists every language, entry 0 included, and centers the popup horizontally on
                // half the xb view's width and vertically on its middle.
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < languageList.length(); i++) {
                    names.add(languageList.getJSONObject(i).getString(getString(R.string.lang_key)));
                }

                View centerPoint = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.xb);
                int centerX = centerPoint.getWidth() / 2;
                int centerY = centerPoint.getTop() + centerPoint.getHeight() / 2;
                ListPopupDialog2 listPopupDialog = new ListPopupDialog2(this, names, centerX, centerY);

                listPopupDialog.listener = new FromLanguagePickListener(this);
                listPopupDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.i5) {
            try {
                // Same full list as the ha case, but the popup is centered horizontally on the i5
                // view and vertically on its parent.
                ArrayList<String> languageNames = new ArrayList<>();
                for (int i = 0; i < languageList.length(); i++) {
                    languageNames.add(languageList.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View anchor = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i5);
                int left = anchor.getLeft() + anchor.getWidth() / 2;
                int top = ((View) anchor.getParent()).getTop() + ((View) anchor.getParent()).getHeight() / 2;
                ListPopupDialog2 popupDialog = new ListPopupDialog2(this, languageNames, left, top);
                popupDialog.listener = new FromLanguagePickListener(this);
                popupDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.kb) {
            try {
                // Because the loop starts at 1, popup position p corresponds to languageList entry
                // p + 1.
                ArrayList<String> languagePairs = new ArrayList<>();
                // The target list leaves out the first entry
                for (int i = 1; i < languageList.length(); i++) {
                    languagePairs.add(languageList.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View targetView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kb);
                int centerX = targetView.getLeft() + targetView.getWidth() / 2;
                int centerY = ((View) targetView.getParent()).getTop() + ((View) targetView.getParent()).getHeight() / 2;
                ListPopupDialog2 languageDialog = new ListPopupDialog2(this, languagePairs, centerX, centerY);
                languageDialog.listener = new ToLanguagePickListener(this);
                languageDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.jm) {
            // Leaving the original view needs alternateBitmap; without it the click does nothing.
            // From the other view, or at the start, a click always switches to originalBitmap.
            if (showingOriginal) {
                if (alternateBitmap != null) {
                    showingOriginal = false;
                    photoView.setImageBitmap(alternateBitmap);
                    toggleText.setText(getResources().getString(R.string.show_sj));
                }
            } else {
                showingOriginal = true;
                toggleText.setText(getResources().getString(R.string.show_o));
                photoView.setImageBitmap(originalBitmap);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.ao);
        photoView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a4d);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fm).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.g9).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.gx).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i5).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kb).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jm).setOnClickListener(this);
        toggleText = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.afj);
        loadingLayout = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.z7);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ha).setOnClickListener(this);
        Switch switchView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jl);
        switchView.setOnCheckedChangeListener(new SwitchListener(this, switchView, 3));

        if (MainActivity.getSharedData(this).get("image_clip_list") != null) {
            this.clipImages = (ArrayList) MainActivity.getSharedData(this).get("image_clip_list");
        } else {
            clipImages = new ArrayList<>();
        }
        actionButton = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ji);
        cameraFilePath = FileUtils.getCameraFilePath("camera_file");
        // openListPath must be non-null here, since its file is read and equals is called on it
        // below.
        openListPath = (String) MainActivity.getSharedData(this).get("open_list_path");
        selectedImages = (List) MainActivity.getSharedData(this).get("select_images");

        String imgJSONStr = FileUtils.readFileText(openListPath);
        try {
            String parentCachePath;
            String cacheRoot = FileUtils.resolveImagePath("");
            // Pages of the camera file are looked up under the camera file directory, and all
            // other documents under the image root.
            if (openListPath.equals(cameraFilePath)) {
                parentCachePath = FileUtils.getCameraFilePath("");
            } else {
                parentCachePath = cacheRoot;
            }
            imageJson = new JSONObject(imgJSONStr);
            imageType = imageJson.getInt("type");

            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.xb).setVisibility(View.GONE);
            JSONArray imgArr = imageJson.getJSONArray("img");

            // Precedence is clipImages, then selectedImages, then the document's "img" array,
            // because each later non-empty list replaces imgArr again.
            if (selectedImages != null && !selectedImages.isEmpty()) {
                imgArr = new JSONArray();
                for (String s : selectedImages) {
                    imgArr.put(s);
                }
            }
            if (!clipImages.isEmpty()) {
                imgArr = new JSONArray();
                for (String s : clipImages) {
                    imgArr.put(s);
                }
            }

            // Only index 0 is used; an empty array makes getString throw JSONException, so no
            // bitmap is loaded.
            String imgPath = parentCachePath + "/" + imgArr.getString(0);
            // Prefer the variant for the current screen, then the edited one, then the cropped one
            String candidatePath;
            if (isCameraScreen()) {
                candidatePath = imgPath + "_temp";
            } else if (isImageListScreen()) {
                candidatePath = imgPath + "_crop";
            } else {
                candidatePath = imgPath + "_edit";
            }
            // If the screen's own variant is missing, _edit is tried, then _crop, and if none
            // exists imgPath stays the bare path. For example, on the camera screen with no _temp
            // file but an _edit file, _edit is used; on the image list screen a missing _crop
            // leads to _edit and then to _crop again.
            if (!new File(candidatePath).exists()) {
                candidatePath = imgPath + "_edit";
                if (!new File(candidatePath).exists()) {
                    candidatePath = imgPath + "_crop";
                    if (new File(candidatePath).exists()) {
                        imgPath = candidatePath;
                    }
                } else {
                    imgPath = candidatePath;
                }
            } else {
                imgPath = candidatePath;
            }


            AppLog.log("showImagePath: " + imgPath);
            currentImagePath = imgPath;
            System.out.println(imgPath);
            originalBitmap = FileUtils.loadBitmap(0, imgPath);
            // The display step is posted to photoView instead of running here, so it runs later on
            // the UI thread, after originalBitmap has been set.
            photoView.post(new ShowImageTask(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Type 4 hides z3. Any failure here, including imageJson still being null after a
            // parse error, is caught and logged.
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.z3).setVisibility(imageJson.getInt("type") == 4 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only types 13 and 12 change the action button text; other types keep the text from the
        // layout.
        if (imageType == 13) {
            actionButton.setText(getString(R.string.image_to_chect_start));
        } else if (imageType == 12) {
            actionButton.setText(getString(R.string.image_to_deal_start));
        }
        // Saved codes replace the defaults "auto" and "zh". They must be read before
        // loadLanguageList, which matches the labels against them.
        fromLanguage = AppInfoUtil.getInstance(this).getString("_key_trans_lang_from", fromLanguage);
        toLanguage = AppInfoUtil.getInstance(this).getString("_key_trans_lang_to", toLanguage);
        loadLanguageList();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
