package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.CameraAllFuncPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.CenterLayoutManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.GalleryItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;
import util.ActivityRegistry;
import util.AppInfoUtil;
import util.CameraHelper;
import util.FileUtils;
import util.PrefsUtils;
import util.ToastHelper;

/**
 * 拍照页. The caller writes "camera_format" ({id, type, more, title, app_type, pintu, is_sign,
 * is_add}) to the shared map first. Pictures go into the document store's image folder; "完成"
 * makes them the pages of a new document (or of the document "is_add" names) and hands them to
 * the crop step. With "is_sign" one picture is taken into that file and the screen closes.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {
    /** Camera type of each mode tab: text, scan, table, collage, photo translation. */
    public static final int[] TAB_TYPES = {1, 2, 4, 6, 21};
    public static final int REQUEST_CAMERA = 2;

    public AutoFitTextureView textureView;
    public View previewContainer;
    public CameraHelper cameraController;
    public boolean cameraStarted;
    public CameraStartHandler startHandler;
    public ImageLoadHandler imageLoadHandler;
    public JSONObject cameraFormat = new JSONObject();
    /** The pictures of this session, as page image names, in the order taken. */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public int mode = 2;
    public int more;
    /** The document id the camera was opened for, -1 when none. */
    public int pendingId = -1;
    /** The document pictures are added to ("is_add"), or null for a new one. */
    public String workDir;
    public int countValue;
    public boolean loading;
    public LinearLayout imageContainer;
    public View defaultScrollView;
    public View modeScrollView;
    public View emptyTip;
    public CheckBox cbSjTx;
    public CheckBox cbSjTxWord;
    public View tipSjTx;
    public View tipSjTxWord;
    public RecyclerView tabRecyclerView;
    public BottomTabAdapter tabAdapter;
    /** The file the signature picture goes to ("is_sign"), or null. */
    public String signPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        tipSjTx = findViewById(R.id.tip_sj_tx);
        tipSjTxWord = findViewById(R.id.tip_sj_tx_word);
        cbSjTx = findViewById(R.id.cb_sj_tx);
        cbSjTxWord = findViewById(R.id.cb_sj_tx_word);
        findViewById(R.id.tip_sj_tx_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip is hidden on every click, but the flag is stored only while the checkbox is
                // ticked.
                if (cbSjTx.isChecked()) {
                    PrefsUtils.markFlag(CameraActivity.this, "sj_tx");
                }
                tipSjTx.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tip_sj_tx_word_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip is hidden on every click, but the flag is stored only while the checkbox is
                // ticked.
                if (cbSjTxWord.isChecked()) {
                    PrefsUtils.markFlag(CameraActivity.this, "sj_tx_word");
                }
                tipSjTxWord.setVisibility(View.GONE);
            }
        });
        Object format = MainActivity.getSharedData(this).get("camera_format");
        if (format instanceof JSONObject) {
            cameraFormat = (JSONObject) format;
        }
        int id = cameraFormat.optInt("id", 0);
        pendingId = id > 0 ? id : -1;
        more = cameraFormat.optInt("more", 0);
        workDir = cameraFormat.optString("is_add", "").isEmpty() ? null : cameraFormat.optString("is_add");
        signPath = cameraFormat.optString("is_sign", "").isEmpty() ? null : cameraFormat.optString("is_sign");
        if (!cameraFormat.optString("title", "").isEmpty()) {
            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(cameraFormat.optString("title"));
        }

        textureView = findViewById(R.id.texture_view);
        previewContainer = findViewById(R.id.mTextureParent);
        imageContainer = findViewById(R.id.image_container);
        defaultScrollView = findViewById(R.id.default_scroll);
        modeScrollView = findViewById(R.id.mode_scroll);
        emptyTip = findViewById(R.id.empty_tip);
        cameraController = new CameraHelper(this);
        cameraController.callback = new Handler(Looper.getMainLooper(), msg -> {
            onPictureTaken((String) msg.obj);
            return true;
        });
        startHandler = new CameraStartHandler(this);
        int size = ActivityRegistry.dpToPx(this, 56);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(size, size * 4 / 3);
        itemParams.rightMargin = ActivityRegistry.dpToPx(this, 6);
        imageLoadHandler = new ImageLoadHandler(this, itemParams);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                startHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                stopCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });

        tabRecyclerView = findViewById(R.id.rv_bottom_tab);
        tabRecyclerView.addItemDecoration(new GalleryItemDecoration());
        tabRecyclerView.setLayoutManager(new CenterLayoutManager(this));
        List<String> labels = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.camera_tabs)));
        tabAdapter = new BottomTabAdapter(getResources().getColor(R.color.tab_text_color), labels);
        tabAdapter.listener = new androidx.constraintlayout.core.state.ScreenEventListener(this, 1);
        tabRecyclerView.setAdapter(tabAdapter);
        // A signature, a page added to a document or a tool's own mode (not a tab) has no other
        // modes to go to.
        boolean tab = Arrays.stream(TAB_TYPES).anyMatch(t -> t == cameraFormat.optInt("type", 2));
        tabRecyclerView.setVisibility(signPath != null || workDir != null || !tab ? View.GONE : View.VISIBLE);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_take).setOnClickListener(this);
        findViewById(cn.smssdk.gui.R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.z5).setOnClickListener(this);
        findViewById(R.id.camera_all_func).setOnClickListener(this);
        switchMode(cameraFormat.optInt("type", 2), more);
        showPages();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The surface may be there already (back from another screen): the handler checks.
        startHandler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    public void stopCamera() {
        cameraController.closeCamera();
        cameraStarted = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == 0) {
            startHandler.sendEmptyMessage(0);
        } else {
            // Without the camera there is nothing to do here.
            ToastHelper.show(this, getString(R.string.camera_permission_refused));
            finish();
        }
    }

    /** The camera is open (CameraInitCallback): shows its preview at the stored or the largest size. */
    public void startPreview() {
        ArrayList sizes = cameraController.getPreviewSizes();
        if (sizes.isEmpty()) {
            return;
        }
        int index = PrefsUtils.getInt2(this, "camera_hd");
        Size size = (Size) sizes.get(index >= 0 && index < sizes.size() ? index : 0);
        cameraController.configurePreview(textureView, previewContainer, previewContainer.getWidth(), previewContainer.getHeight(), size);
        cameraController.openCamera(false, textureView.getSurfaceTexture());
    }

    /** The tab at this position stands for this camera type. */
    public static int modeForTab(int position) {
        return TAB_TYPES[Math.max(0, Math.min(TAB_TYPES.length - 1, position))];
    }

    /** Goes to a camera type: its tab, its title and its one-time tip. */
    public void switchMode(int newMode, int newMore) {
        mode = newMode;
        more = newMore;
        try {
            cameraFormat.put("type", newMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < TAB_TYPES.length; i++) {
            if (TAB_TYPES[i] == newMode) {
                tabAdapter.selectedPosition = i;
                tabAdapter.notifyDataSetChanged();
                tabRecyclerView.smoothScrollToPosition(i);
            }
        }
        boolean textTip = newMode == 1 && !AppInfoUtil.getInstance(this).getBoolean("sj_tx", false);
        boolean wordTip = newMode == 4 && !AppInfoUtil.getInstance(this).getBoolean("sj_tx_word", false);
        tipSjTx.setVisibility(textTip ? View.VISIBLE : View.GONE);
        tipSjTxWord.setVisibility(wordTip ? View.VISIBLE : View.GONE);
    }

    /** Shows the count on the done button (mode 3, a document's pages). */
    public void updateCount(int count) {
        ((TextView) findViewById(cn.smssdk.gui.R.id.btn_next)).setText(count < 0 ? getString(R.string.camera_done) : getString(R.string.camera_done) + "(" + count + ")");
    }

    /** Shows the given page strip (null: none). */
    public void switchScrollView(View view) {
        defaultScrollView.setVisibility(view == defaultScrollView ? View.VISIBLE : View.GONE);
        modeScrollView.setVisibility(view == modeScrollView ? View.VISIBLE : View.GONE);
    }

    /** Reloads the strip of this session's pages. */
    public void showPages() {
        loading = true;
        imageContainer.removeAllViews();
        new ThumbnailLoaderThread(new ArrayList<>(selectedPaths), imageLoadHandler).start();
    }

    public void onPictureTaken(String path) {
        if (path == null) {
            ToastHelper.show(this, getString(R.string.camera_take_fail));
            return;
        }
        if (signPath != null) {
            // The clip screen below loads the signature from this file when it comes back.
            finish();
            return;
        }
        selectedPaths.add(new File(path).getName());
        showPages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_take) {
            if (!cameraStarted || cameraController.camera == null) {
                return;
            }
            cameraController.nextPicturePath = signPath != null ? FileUtils.resolvePath(signPath) : null;
            cameraController.takePicture();
        } else if (id == cn.smssdk.gui.R.id.btn_next) {
            finishCapture();
        } else if (id == R.id.camera_all_func) {
            showAllFunctions();
        } else if (id == R.id.z5) {
            startActivity(new Intent(this, ImageSelectInterfaceActivity.class));
        } else if (id == R.id.v8 && v.getTag() != null) {
            // The page's delete mark: the picture is dropped from this session.
            String name = (String) v.getTag();
            selectedPaths.remove(name);
            new File(FileUtils.resolvePath(name)).delete();
            showPages();
        }
    }

    /** The all-functions list: a camera type goes to its mode here, the album to the picture import. */
    public CameraAllFuncPopup showAllFunctions() {
        final CameraAllFuncPopup popup = new CameraAllFuncPopup(this);
        int[] ids = {R.id.all_func_1, R.id.all_func_2, R.id.all_func_4, R.id.all_func_6, R.id.all_func_21};
        for (int i = 0; i < ids.length; i++) {
            final int type = TAB_TYPES[i];
            popup.findView(ids[i]).setOnClickListener(v -> {
                popup.dismiss();
                switchMode(type, 0);
            });
        }
        popup.findView(R.id.all_func_album).setOnClickListener(v -> {
            popup.dismiss();
            startActivity(new Intent(this, ImageSelectInterfaceActivity.class));
        });
        popup.config.gravity = android.view.Gravity.BOTTOM;
        popup.showPopup();
        return popup;
    }

    /** Back drops the pictures of this session. */
    @Override
    public void onBackPressed() {
        for (String name : selectedPaths) {
            new File(FileUtils.resolvePath(name)).delete();
        }
        selectedPaths.clear();
        super.onBackPressed();
    }

    /**
     * The session's pictures become pages: appended to the "is_add" document or made a new
     * document of this camera type (collage: 3), then the crop step opens with them.
     */
    public void finishCapture() {
        if (selectedPaths.isEmpty()) {
            return;
        }
        try {
            String docPath = workDir;
            JSONObject doc;
            if (docPath != null) {
                doc = new JSONObject(FileUtils.readFileText(docPath));
            } else {
                doc = new JSONObject();
                doc.put("type", mode == 6 ? 3 : mode);
                doc.put("text", new JSONObject());
                doc.put("img", new JSONArray());
                doc.put("id", com.obmeren.channel.bean.DocBean.getIdWithUserId(this));
                if (!cameraFormat.optString("title", "").isEmpty()) {
                    doc.put("title", cameraFormat.optString("title"));
                }
                docPath = FileUtils.newDocPath(this, ActivityRegistry.newFileName());
            }
            JSONArray images = doc.optJSONArray("img");
            if (images == null) {
                images = new JSONArray();
                doc.put("img", images);
            }
            for (String name : selectedPaths) {
                images.put(name);
            }
            FileUtils.writeFile(docPath, doc.toString());
            MainActivity.getSharedData(this).put("open_list_path", docPath);
            MainActivity.getSharedData(this).put("image_clip_list", new ArrayList<>(selectedPaths));
            MainActivity.getSharedData(this).put("is_mul", false);
            if (MainActivity.getSharedData(this).get("go_image_list") == null) {
                MainActivity.getSharedData(this).put("go_image_list", true);
            }
            if (workDir == null) {
                MainActivity.getSharedData(this).put("open_list_current", 0);
            }
        } catch (JSONException e) {
            ToastHelper.show(this, getString(R.string.camera_take_fail));
            return;
        }
        selectedPaths.clear();
        // Shots of the camera may be cropped without the user (My's auto-crop, "camera_image_clip").
        startActivity(new Intent(this, ImageClipActivity.class).putExtra("needClip", false));
        setResult(RESULT_OK);
        finish();
    }
}
