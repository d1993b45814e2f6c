/*
 * Shows one or more captured or picked images for cropping and hands each crop to a background
 * thread. The thread gets its images, mode flags and listener from the shared map behind
 * MainActivity.getSharedData, which other screens fill before starting it. Two modes exist. In
 * sign mode the screen first opens the camera or the album, and its done button runs the auto-clip
 * thread with ClipSignCallback. In the normal mode the done button runs ImageCropThread with
 * ClipCompleteCallback, and goBack routes to the next screen and clears the shared keys this
 * screen consumed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.ClipLayoutRunnable;
import ocr.AlbumResultListener;
import ocr.ImageCropThread;
import ocr.ImageAutoClipThread;
import ocr.ImageRotateThread;
import app.ocr.StringUtils;
import app.logging.AppLog;
import prefs.AppPreferences;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.setting.Setting;
import engine.AlbumEngine;
import app.systembars.StatusBarHelper;
import util.ApiUrls;
import util.FileUtils;
import util.HttpHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片裁切页
 */
public class ImageClipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clip mode value meaning automatic clipping; the switch shows checked for it, and tapping
     * flips the stored mode between it and 1.
     */
    public static final int DEFAULT_MODE = 0;
    public ScannerImageLayout imageLayout;
    /**
     * Set from the shared "go_image_list" entry; goBack opens a follow-up screen only when this is
     * true and isMultiple is false.
     */
    public boolean goImageList = false;
    public Bitmap bitmap;
    public boolean autoClip;
    public int pendingCount = 0;
    public boolean isMultiple = false;
    /**
     * Zero-based position used in the auto-clip progress text, so index 0 of 3 images shows "1/3".
     */
    public int imageIndex = 0;
    public List<String> imageList;
    public View rectToggle;
    public boolean isRectMode = false;
    /**
     * Taken from the shared "image_clip_listner" entry and told when the user cancels in normal
     * mode.
     */
    public ClipListener clipListener = null;
    public LinearLayout rootLayout;
    public int cameraImageClip;
    /**
     * Non-null switches on sign mode; "camera" picks the camera, and any other value picks the
     * single-image album.
     */
    public String signGetType = null;
    /**
     * Stays false until the first onResume, so sign mode launches its picker only once and later
     * resumes lay out the image instead.
     */
    public boolean resumed = false;
    /** My's default filter ("goto_color") that crops are drawn through; null for the original. */
    public ColorMatrix filter;

    /**
     * Callback a caller can place in the shared map to learn whether cropping was cancelled or
     * finished with a list of image paths.
     */
    public interface ClipListener {
        void onClipCancel();

        void onClipDone(List<String> images);
    }

    /**
     * When clipping is automatic, the controls are hidden behind a half-transparent window and a
     * progress text, and the crop threads still take the image from this screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Auto clip follows the stored clip mode (0 means auto) for callers that pass
        // needClip=false (the camera); others ask for the manual crop.
        autoClip = AppPreferences.getInstance(this).getCameraImageClip() == 0;
        // The extra defaults to true, so only a caller that explicitly passes false keeps the
        // stored auto mode.
        if (getIntent().getBooleanExtra("needClip", true)) {
            autoClip = false;
        }
        // The no-title feature must be requested before the content view is set, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.a_);
        if (MainActivity.getSharedData(this).get("image_clip_list") != null) {
            imageList = (List<String>) MainActivity.getSharedData(this).get("image_clip_list");
        } else {
            // Without a shared list the screen works on a single freshly generated image id.
            imageList = new ArrayList();
            imageList.add(FileUtils.newImageId());
        }
        AppLog.log("imageList clip: " + imageList);
        if (MainActivity.getSharedData(this).get("go_image_list") != null) {
            goImageList = (Boolean) MainActivity.getSharedData(this).get("go_image_list");
        }
        if (MainActivity.getSharedData(this).get("is_mul") != null) {
            isMultiple = (Boolean) MainActivity.getSharedData(this).get("is_mul");
            // The multiple flag is consumed on read, so a later launch does not inherit it.
            MainActivity.getSharedData(this).remove("is_mul");
        }
        if (MainActivity.getSharedData(this).get("sign_get_type") != null) {
            signGetType = (String) MainActivity.getSharedData(this).get("sign_get_type");
            // Sign mode hides the top bar and the rectangle toggle.
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.in).setVisibility(View.GONE);
            if (signGetType.equals("photo")) {
                ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iu)).setText(R.string.image_clip_rechange);
            }
        }
        if (MainActivity.getSharedData(this).get("image_clip_listner") != null) {
            clipListener = (ClipListener) MainActivity.getSharedData(this).get("image_clip_listner");
        }
        imageLayout = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6v);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iu).setOnClickListener(this);
        // Highlighting and the colour filter both follow stored preferences that default to 0 (off
        // and original).
        imageLayout.pointView.highlight = AppPreferences.getInstance(this).store.getInt("highLight", 0) == 1;
        filter = colorFilter(AppPreferences.getInstance(this).store.getInt("goto_color", 0));
        rectToggle = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.in);
        rootLayout = findViewById(com.yalantis.ucrop.R.id.ll_root);
        rectToggle.setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ix).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iy).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fh).setOnClickListener(this);
        cameraImageClip = AppPreferences.getInstance(this).getCameraImageClip();
        Switch clipBtn = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jl);
        clipBtn.setChecked(cameraImageClip == DEFAULT_MODE);
        clipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between auto (0) and manual (1), then writes the result under
                // "camera_image_clip" with apply, which saves asynchronously.
                cameraImageClip = (cameraImageClip == DEFAULT_MODE) ? 1 : DEFAULT_MODE;
                AppPreferences preferences = AppPreferences.getInstance(ImageClipActivity.this);
                SharedPreferences.Editor editor = preferences.store.editor;
                editor.putInt("camera_image_clip", cameraImageClip);
                editor.apply();
                StringUtils.logValue("setOnCheckedChangeListener: ", AppPreferences.getInstance(ImageClipActivity.this).getCameraImageClip());
            }
        });
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (autoClip) {
            showLoadingText("正在自动裁剪" + (imageIndex + 1) + "/" + imageList.size());
            // Alpha 128 of 255 dims whatever lies behind to about half, while the root layout is
            // hidden so only the loading text shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
            if (rootLayout != null) {
                rootLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.camera_bg_black));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.camera_bg_black));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        System.out.println("ImageClip:" + resumed);
        // The first resume in sign mode opens the picker instead of laying out an image, because
        // none has been chosen yet.
        if (signGetType != null && !resumed) {
            if (signGetType.equals("camera")) {
                startCamera();
            } else {
                AlbumBuilder builder = EasyPhotos.createAlbum(this, AlbumEngine.getDefault(), false);
                // These static album settings are changed before applySettings so the picker
                // offers no camera tile and allows exactly one image.
                Setting.isShowCamera = false;
                Setting.count = 1;
                builder.applySettings();
                builder.start(new AlbumResultListener(this));
            }
            resumed = true;
        } else {
            resumed = true;
            // Posting to the view defers the layout work until the view has been measured.
            imageLayout.post(new ClipLayoutRunnable(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.iu) {
            // In sign mode this button re-opens the same source to pick again; otherwise it
            // cancels, telling the listener before leaving.
            if (signGetType != null) {
                if (signGetType.equals("camera")) {
                    startCamera();
                } else {
                    AlbumBuilder builder = EasyPhotos.createAlbum(this, AlbumEngine.getDefault(), false);
                    Setting.isShowCamera = false;
                    Setting.count = 1;
                    builder.applySettings();
                    builder.start(new AlbumResultListener(this));
                }
            } else {
                if (clipListener != null) {
                    clipListener.onClipCancel();
                }
                goBack();
            }
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.in) {
            // Ignored while the layout is busy, so the corners are not reset mid-operation.
            if (imageLayout.busy) {
                return;
            }
            isRectMode = !isRectMode;
            if (rectToggle instanceof ImageView) {
                ((ImageView) rectToggle).setImageResource(isRectMode ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
            }
            if (isRectMode) {
                // Rect mode stretches the selection to the whole image; leaving it puts the
                // previous corners back.
                imageLayout.expandToFull();
            } else {
                imageLayout.restoreCorners();
            }
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ix) {
            // Rotation runs off the UI thread, so the loading indicator covers the screen until it
            // finishes.
            showLoading();
            new ImageRotateThread(this, -90).start();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.iy) {
            showLoading();
            new ImageRotateThread(this, 90).start();
        }
        // The done button does nothing while the layout is busy.
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fh && !imageLayout.busy) {
            if (signGetType != null) {
                ClipSignCallback callback = new ClipSignCallback(this);
                showLoading();
                new ImageAutoClipThread(this, callback).start();
            } else {
                System.out.println("IMG CLIP:image");
                ClipCompleteCallback callback = new ClipCompleteCallback(this);
                // In auto mode the loading text from onCreate is already showing.
                if (!autoClip) {
                    showLoading();
                }
                new ImageCropThread(this, callback).start();
            }
        }
    }

    /**
     * The colour matrix of one of My's colour options (MyActivity.colorOptions: original,
     * brightened, enhanced, grey, black and white), null for the original.
     */
    public static ColorMatrix colorFilter(int option) {
        // Option 1 adds 40 to each colour channel. Option 2 computes 1.5 × c − 64, so 128 stays
        // 128, 200 becomes 236 and 50 becomes 11. Any other option gives null.
        ColorMatrix matrix = new ColorMatrix();
        if (option == 1) {
            matrix.set(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
        } else if (option == 2) {
            matrix.set(new float[]{1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0});
        } else if (option == 3 || option == 4) {
            // Saturation 0 turns the pixel grey. Option 4 then computes 8 × g − 896, so grey 112
            // maps to 0, 128 to 128 and 144 to 256, which is past the 255 maximum.
            matrix.setSaturation(0);
            if (option == 4) {
                // Grey pushed to black or white around the middle.
                matrix.postConcat(new ColorMatrix(new float[]{8, 0, 0, 0, -896, 0, 8, 0, 0, -896, 0, 0, 8, 0, -896, 0, 0, 0, 1, 0}));
            }
        } else {
            return null;
        }
        return matrix;
    }

    public final void startCamera() {
        System.out.println("ImageClip:startCamera");
        try {
            JSONObject cameraParams = new JSONObject();
            cameraParams.put("id", 0);
            cameraParams.put("type", 2);
            cameraParams.put("more", 0);
            cameraParams.put("title", getString(R.string.sign_create_1));
            // The first image of the list travels with the camera parameters under "is_sign".
            cameraParams.put("is_sign", imageList.get(0));
            MainActivity.getSharedData(this).put("camera_format", cameraParams);
            // Overwrites the shared sign type before the camera starts.
            MainActivity.getSharedData(this).put("sign_get_type", "");
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Sends the four corner points of the crop together with the image
    public static void uploadCorners(ImageClipActivity activity, String imagePath, Point[] corners) {
        // Dropping "_edit" uploads the base image the corners refer to, so ".../p1_edit" becomes
        // ".../p1".
        imagePath = imagePath.replace("_edit", "");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", UserResultData.getToken());
        headers.put("isforceIdentify", "1");
        HashMap<String, String> body = new HashMap<>();
        // Needs at least four corners; they are sent as "x,y" pairs joined by ";". For example,
        // (0,0) (100,0) (100,200) (0,200) becomes "0,0;100,0;100,200;0,200".
        String p1 = corners[0].x + "," + corners[0].y;
        String p2 = corners[1].x + "," + corners[1].y;
        String p3 = corners[2].x + "," + corners[2].y;
        String p4 = corners[3].x + "," + corners[3].y;
        body.put("points", p1 + ";" + p2 + ";" + p3 + ";" + p4);
        HttpHelper.uploadFile(imagePath, ApiUrls.cropUrl, headers, body);
    }

    public final void goBack() {
        try {
            // A missing open_list_current counts as 0, which marks the result as a new document.
            int current = 0;
            if (MainActivity.getSharedData(this).get("open_list_current") != null) {
                current = (Integer) MainActivity.getSharedData(this).get("open_list_current");
            }
            if (MainActivity.getSharedData(this).get("last_image_list_one_path") != null) {
                MainActivity.getSharedData(this).remove("last_image_list_one_path");
                // Starts ImageListOne and then ImageListActivity, so the list screen sits on top,
                // and returns early without clearing the other shared keys.
                startActivity(new Intent(this, ImageListOne.class));
                Intent toImageList = new Intent(this, ImageListActivity.class);
                toImageList.putExtra("isNewDoc", current == 0);
                startActivity(toImageList);
                finish();
                return;
            }
            if (goImageList && !isMultiple) {
                // The page list, or the screen of the tool the document was made for; My's
                // "goto_edit": after a scan the editor opens instead of the page list.
                Class<?> next = util.ToolLauncher.screenAfterCrop(this);
                boolean edit = AppPreferences.getInstance(this).store.getInt("goto_edit", 0) == 1;
                // The editor replaces the next screen only when that screen would have been the
                // page list; other tool screens are kept.
                Intent toNextScreen = new Intent(this, edit && next == ImageListActivity.class ? BatchEditActivity.class : next);
                toNextScreen.putExtra("isNewDoc", current == 0);
                startActivity(toNextScreen);
            }
            if (!isMultiple && MainActivity.getSharedData(this).get("go_image_list") != null) {
                MainActivity.getSharedData(this).remove("go_image_list");
            }
            MainActivity.getSharedData(this).remove("sign_get_type");
            MainActivity.getSharedData(this).remove("image_clip_listner");
            // Calls the base class back handling directly, so the album cleanup in this class's
            // onBackPressed is skipped on this path.
            super.onBackPressed();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // After a back press from an album import, the images of this session are removed from the
        // open list file. For example, img [a,b,c] with imageList [b] is rewritten as [a,c], and
        // if nothing is left the file is deleted.
        if (MainActivity.getSharedData(this).get("_from_album_") != null) {
            MainActivity.getSharedData(this).remove("_from_album_");
            String openListPath = (String) MainActivity.getSharedData(this).get("open_list_path");
            try {
                JSONObject openListJson = new JSONObject(FileUtils.readFileText(openListPath));
                JSONArray imgList = openListJson.getJSONArray("img");
                JSONArray newImgList = new JSONArray();
                for (int i = 0; i < imgList.length(); i++) {
                    String imgPath = imgList.getString(i);
                    if (!imageList.contains(imgPath)) {
                        newImgList.put(imgPath);
                    }
                }
                if (newImgList.length() == 0) {
                    FileUtils.deleteFile(openListPath);
                } else {
                    openListJson.put("img", newImgList);
                    FileUtils.writeFile(openListPath, openListJson.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
