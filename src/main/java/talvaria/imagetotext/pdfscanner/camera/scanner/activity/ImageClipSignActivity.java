/*
 * Shows one picture inside a four-corner crop layout and finishes the crop, either for ordinary
 * pages or in a sign mode that first picks its picture from the camera or the album. onCreate
 * reads its session (picture list, list and multi-picture flags, sign source, cancel listener)
 * from the map returned by MainActivity.getSharedData, and onResume either opens the picker once
 * or posts ClipLayoutRunnable to lay out the crop frame. Clicks toggle the frame mode, upload the
 * corner points on a background thread, or start a crop thread whose callback takes the result.
 * Back and cancel run handleBack, which clears the shared keys, and a cancel from the album also
 * drops this session's pictures from the document list file.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.setting.Setting;
import engine.AlbumEngine;
import ocr.AlbumResultListener;
import ocr.ImageCropThread;
import ocr.ImageAutoClipThread;
import app.ocr.StringUtils;
import ocr.ClipLayoutRunnable;
import prefs.AppPreferences;
import app.systembars.StatusBarHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageFourLayout;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import util.ApiUrls;
import util.FileUtils;
import util.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageClipSignActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Zero base value: every boolean field set from DEFAULT_VALUE != 0 starts false, and a
     * cameraImageClip of DEFAULT_VALUE shows the switch as checked.
     */
    public static final int DEFAULT_VALUE = 0;
    public List<String> imagePaths;
    public ScannerImageFourLayout clipLayout;
    public boolean goImageList = DEFAULT_VALUE != 0;//跳到图片列表
    /**
     * Stored preference, only ever 0 or 1 after a click; 0 checks the switch in onCreate.
     */
    public int cameraImageClip;
    public Bitmap bitmap;
    public int extraCount = DEFAULT_VALUE;
    public boolean isMultiple = DEFAULT_VALUE != 0;//是否多图模式
    public int mode = DEFAULT_VALUE;
    /**
     * Flipped by the toggle button, which also swaps its icon between the in and out drawables.
     */
    public boolean rectInside = DEFAULT_VALUE != 0;
    /**
     * Taken from the shared key "image_clip_listner" in onCreate; told of a cancel in
     * onBackPressed.
     */
    public ImageClipActivity.ClipListener imageClipListener = null;
    /**
     * Null outside sign mode; "camera" opens the camera, and any other value opens the album.
     */
    public String signGetType = null;
    /**
     * Lets onResume open the picker on the first resume only, so returning from the picker lays
     * out the frame instead of opening it again.
     */
    public boolean hasResumed = DEFAULT_VALUE != 0;

    /**
     * 上传裁剪的四个顶点
     */
    public static void uploadClipPoints(ImageClipSignActivity activity, String imagePath, Point[] points) {
        // The upload uses the unedited file: "doc_edit.jpg" becomes "doc.jpg"; replace drops every
        // "_edit" in the path, not only the last one.
        String uploadPath = imagePath.replace("_edit", "");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", UserResultData.getToken());
        paramsMap.put("isforceIdentify", "1");
        HashMap<String, String> fileMap = new HashMap<>();
        // Needs at least four points, each as "x,y" joined by ";": corners (10,20), (300,20),
        // (300,400), (10,400) give "10,20;300,20;300,400;10,400".
        fileMap.put("points", points[0].x + "," + points[0].y + ";" + points[1].x + "," + points[1].y + ";" + points[2].x +
                "," + points[2].y + ";" + points[3].x + "," + points[3].y);
        HttpHelper.uploadFile(uploadPath, ApiUrls.cropUrl, paramsMap, fileMap);
    }

    public final void handleBack() {
        try {
            // An absent "open_list_current" counts as 0, which marks a new document below; a value
            // that is not an Integer throws and lands in the catch.
            int openListCurrent = MainActivity.getSharedData(ImageClipSignActivity.this).get("open_list_current") != null ? (Integer) MainActivity.getSharedData(ImageClipSignActivity.this).get("open_list_current") : DEFAULT_VALUE;
            if (goImageList) {
                // Only single-picture mode goes back to the picture list.
                if (!isMultiple) {
                    //返回时回到图片列表页
                    Intent appIntent = new Intent(ImageClipSignActivity.this, ImageListActivity.class);
                    //如果是新文档, 否则可以增加现有文档
                    appIntent.putExtra("isNewDoc", openListCurrent == 0 ? true : false);
                    startActivity(appIntent);
                }
            }
            // The list flag is kept in multi-picture mode, so later screens of the same batch
            // still see it.
            if (!isMultiple && MainActivity.getSharedData(ImageClipSignActivity.this).get("go_image_list") != null) {
                MainActivity.getSharedData(ImageClipSignActivity.this).remove("go_image_list");
            }
            // Removing the sign source stops the next crop screen from opening in sign mode.
            if (MainActivity.getSharedData(ImageClipSignActivity.this).get("sign_get_type") != null) {
                MainActivity.getSharedData(ImageClipSignActivity.this).remove("sign_get_type");
            }
            if (MainActivity.getSharedData(ImageClipSignActivity.this).get("image_clip_listner") != null) {
                MainActivity.getSharedData(ImageClipSignActivity.this).remove("image_clip_listner");
            }
            // This is super.onBackPressed: a finished crop ends here too and keeps its pictures, so
            // the album cleanup of a cancel (this class's onBackPressed) does not run on this path.
            super.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // A cancel: the listener hears it and handleBack clears the session keys and finishes; the
        // cleanup below still runs on the finishing instance.
        if (imageClipListener != null) {
            imageClipListener.onClipCancel();
        }
        handleBack();
        // 从相册进入时，把本页的图片从文档列表中去掉
        if (MainActivity.getSharedData(ImageClipSignActivity.this).get("_from_album_") != null) {
            MainActivity.getSharedData(ImageClipSignActivity.this).remove("_from_album_");
            String listPath = (String) MainActivity.getSharedData(ImageClipSignActivity.this).get("open_list_path");
            try {
                JSONObject listJson = new JSONObject(FileUtils.readFileText(listPath));
                JSONArray images = listJson.getJSONArray("img");
                JSONArray remaining = new JSONArray();
                for (int i = 0; i < images.length(); i++) {
                    String image = images.getString(i);
                    if (!imagePaths.contains(image)) {
                        remaining.put(image);
                    }
                }
                if (remaining.length() == 0) {
                    FileUtils.deleteFile(listPath);
                } else {
                    listJson.put("img", remaining);
                    FileUtils.writeFile(listPath, listJson.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到相机
     */
    public final void startCamera() {
        System.out.println("ImageClip:startCamera");
        try {
            // Camera setup passed through the shared map; "is_sign" carries the first picture
            // path, so imagePaths must not be empty.
            JSONObject item = new JSONObject();
            item.put("id", 0);
            item.put("type", 2);
            item.put("more", 0);
            item.put("title", getString(R.string.sign_create_1));
            item.put("is_sign", imagePaths.get(0));
            MainActivity.getSharedData(ImageClipSignActivity.this).put("camera_format", item);
            // Puts an empty string, not null, under the sign key, so onCreate of a later crop
            // screen still treats the session as sign mode.
            MainActivity.getSharedData(ImageClipSignActivity.this).put("sign_get_type", "");
            startActivity(new Intent(ImageClipSignActivity.this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void initBar() {
        super.initBar();
        // Status and navigation bars get the same black so the crop screen is framed on both ends.
        int color = ContextCompat.getColor(this, R.color.camera_bg_black);
        StatusBarHelper.setStatusBarColor(this, color);
        getWindow().setNavigationBarColor(color);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        System.out.println("ImageClip:" + hasResumed);
        // First resume in sign mode opens the picker and returns before the crop frame is posted;
        // both paths set hasResumed, so this happens once per instance.
        if (signGetType != null && !hasResumed) {
            if (signGetType.equals("camera")) {
                startCamera();
            } else {
                //相册
                AlbumBuilder albumBuilder = EasyPhotos.createAlbum(
                        ImageClipSignActivity.this,
                        AlbumEngine.getDefault(),
                        false
                );
                // Setting holds static fields shared by every album screen, so these values stay
                // for later users; they must be set before applySettings.
                Setting.isShowCamera = false;
                Setting.count = 1;
                albumBuilder.applySettings();
                albumBuilder.start(new AlbumResultListener(ImageClipSignActivity.this));
            }
            hasResumed = true;
            return;
        }
        hasResumed = true;

        // post queues the runnable on the view's message queue, so it runs after pending layout
        // work rather than inside onResume.
        clipLayout.post(new ClipLayoutRunnable(ImageClipSignActivity.this));
    }

    @Override
    public void onClick(View v) {
        // In sign mode this re-picks the source and returns without leaving. Otherwise it cancels
        // as the system back does.
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.iu) {
            if (signGetType != null) {
                if (signGetType.equals("camera")) {
                    startCamera();
                } else {
                    //相册
                    AlbumBuilder albumBuilder = EasyPhotos.createAlbum(
                            this,
                            AlbumEngine.getDefault(),
                            false
                    );
                    Setting.isShowCamera = false;
                    //单图
                    Setting.count = 1;
                    albumBuilder.applySettings();
                    albumBuilder.start(new AlbumResultListener(ImageClipSignActivity.this));
                }
                return;
            }
            // Outside sign mode, onBackPressed cancels and finishes; the id checks below do not
            // match this view.
            onBackPressed();
        }
        //手动切换
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.in) {
            rectInside = !rectInside;
            ((ImageView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.in)).setImageResource(rectInside ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
        }
        //矫正
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ix) {
            // Loading is shown here and hidden by ClipUploadThread on the UI thread when the
            // upload returns.
            showLoading();
            new ClipUploadThread(ImageClipSignActivity.this).start();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fh) {
            // Sign mode runs the auto-clip thread with ClipSignCallback; otherwise ImageCropThread
            // reports to ClipCompleteCallback; both get this activity and show loading first.
            if (signGetType != null) {
                ClipSignCallback signCallback = new ClipSignCallback(ImageClipSignActivity.this);
                showLoading();
                ImageAutoClipThread cropThread = new ImageAutoClipThread(ImageClipSignActivity.this, signCallback);
                cropThread.start();
            } else {
                System.out.println("IMG CLIP:image");
                ClipCompleteCallback imageCallback = new ClipCompleteCallback(ImageClipSignActivity.this);
                showLoading();
                ImageCropThread imageCrop = new ImageCropThread(ImageClipSignActivity.this, imageCallback);
                imageCrop.start();

            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.ad);
        if (MainActivity.getSharedData(ImageClipSignActivity.this).get("image_clip_list") != null) {
            // The shared list itself is assigned, so changes to imagePaths are visible to whoever
            // put it there; without one, a single new id from FileUtils.newImageId is used.
            imagePaths = (List<String>) MainActivity.getSharedData(ImageClipSignActivity.this).get("image_clip_list");
        } else {
            imagePaths = new ArrayList<>();
            imagePaths.add(FileUtils.newImageId());
        }

        if (MainActivity.getSharedData(ImageClipSignActivity.this).get("go_image_list") != null) {
            goImageList = (Boolean) MainActivity.getSharedData(ImageClipSignActivity.this).get("go_image_list");
        }

        if (MainActivity.getSharedData(ImageClipSignActivity.this).get("is_mul") != null) {
            // The multi flag is removed once read, so it applies to this screen only, while the
            // list flag stays until handleBack.
            isMultiple = (Boolean) MainActivity.getSharedData(ImageClipSignActivity.this).get("is_mul");
            MainActivity.getSharedData(ImageClipSignActivity.this).remove("is_mul");
        }

        if (MainActivity.getSharedData(ImageClipSignActivity.this).get("sign_get_type") != null) {
            this.signGetType = (String) MainActivity.getSharedData(ImageClipSignActivity.this).get("sign_get_type");
            // Sign mode hides the top bar and the frame toggle; a "photo" source also relabels the
            // re-pick button.
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.in).setVisibility(View.GONE);
            if (signGetType.equals("photo")) {
                ((TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iu)).setText(R.string.image_clip_rechange);
            }
        }
        if (MainActivity.getSharedData(ImageClipSignActivity.this).get("image_clip_listner") != null) {
            imageClipListener = (ImageClipActivity.ClipListener) MainActivity.getSharedData(ImageClipSignActivity.this).get("image_clip_listner");
        }

        clipLayout = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6v);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iu).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.in).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ix).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fh).setOnClickListener(this);
        cameraImageClip = AppPreferences.getInstance(this).getCameraImageClip();
        Switch swClip = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.jl);
        swClip.setChecked(cameraImageClip == DEFAULT_VALUE);
        swClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 0 and 1, writes "camera_image_clip" through the store's editor without a
                // commit wait, then logs the value read back.
                cameraImageClip = cameraImageClip == DEFAULT_VALUE ? 1 : 0;
                AppPreferences preferences = AppPreferences.getInstance(ImageClipSignActivity.this);
                SharedPreferences.Editor editor = preferences.store.editor;
                editor.putInt("camera_image_clip", cameraImageClip);
                editor.apply();
                StringUtils.logValue("setOnCheckedChangeListener: ", AppPreferences.getInstance(ImageClipSignActivity.this).getCameraImageClip());
            }
        });
    }


    /**
     * Uploads the corner points off the UI thread; holds the activity for the length of the
     * upload.
     */
    private static class ClipUploadThread extends Thread {

        private ImageClipSignActivity activity;

        public ClipUploadThread(ImageClipSignActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            //透视变换图像
            uploadClipPoints(activity, FileUtils.resolvePath(activity.imagePaths.get(0)), activity.clipLayout.getCropPoints());
            activity.runOnUiThread(activity::hiddenLoading);
        }
    }
}
