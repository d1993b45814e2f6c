/*
 * A test camera screen with a TextureView preview, a bottom strip of nine placeholder tabs changed
 * by tapping or swiping, and a resolution picker. startPreview measures the surrounding views
 * once, picks a preview size and has CameraHelper configure and open the camera; it does nothing
 * until the SurfaceTexture exists. On first use of each camera the size is chosen by aspect ratio
 * among the first four sizes; later uses take the saved index. Switching cameras and choosing in
 * the resolution dialog both update state and call startPreview again, and dispatchTouchEvent
 * turns swipes outside the tab strip into selectTab calls.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.CameraResultHandler;
import app.ocr.PreviewLayoutListener;
import app.ocr.PreviewSurfaceListener;

import util.AppInfoUtil;
import util.CameraHelper;
import util.PermissionHolder;
import util.PrefsUtils;
import util.ActivityRegistry;
import util.ToastHelper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.CenterLayoutManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.GalleryItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImagePointView;

import com.me.maccount.R;
import com.obmeren.channel.activity.LibBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestCameraActivity extends LibBaseActivity implements View.OnClickListener {

    /**
     * 底部的tab列表
     *
     */
    public RecyclerView tabRecyclerView;
    public BottomTabAdapter tabAdapter;
    public RelativeLayout previewContainer;
    /**
     * Static and filled once in the class initializer, so every instance shares the nine labels
     * "菜单1" to "菜单9".
     */
    public static final ArrayList menuItems = new ArrayList();
    public AutoFitTextureView textureView;
    public ScannerImagePointView pointView;
    public boolean useFrontCamera;
    public CameraHelper cameraController;
    public ArrayList previewSizes = null;
    /**
     * Index into previewSizes, persisted per camera under "camera_hd" or "camera_hd_front".
     */
    public int selectedSizeIndex = 0;
    /**
     * 0 means not yet computed; startPreview fills it once and reuses it afterwards.
     */
    public int previewHeight = 0; // 照相窗口的大小
    /**
     * topLayoutWidth and verticalGap are captured on the first startPreview that has a surface; a
     * zero width means not yet measured.
     */
    public int topLayoutWidth;
    public int verticalGap;


    static {
        for (int i = 0; i < 9; i++) {
            menuItems.add("菜单" + (i + 1));
        }
    }

    public final void startPreview() {
        // Without a SurfaceTexture the whole method is skipped, so calls made before the surface
        // exists have no effect.
        if (this.textureView.getSurfaceTexture() != null) {
            // The current camera is closed before the permission check, so a denied permission
            // leaves the preview closed until startPreview runs again.
            this.cameraController.closeCamera();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                return;
            }
            if (this.topLayoutWidth == 0) {
                topLayoutWidth = findViewById(R.id.top_layout).getWidth();
                int rightViewTop = findViewById(R.id.top_layout).getBottom();
                int bottomViewTop = tabRecyclerView.getTop();
                // The free height between the top bar and the tab strip; together with
                // topLayoutWidth it gives the ratio used to pick the first preview size.
                this.verticalGap = bottomViewTop - rightViewTop;
                tabRecyclerView.getTop();
                findViewById(R.id.top_layout).getBottom();

                int tabViewHeight = tabRecyclerView.getHeight();
                int videoModeSelectHeight = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.video_mode_select).getHeight();

            }
            if (this.previewHeight == 0) {
                // Screen height minus the top bar, tab strip and mode selector; e.g. 2000 - 150 -
                // 120 - 80 = 1650 px caps both the texture view and the helper.
                this.previewHeight = ActivityRegistry.getScreenHeight(this) - findViewById(R.id.top_layout).getHeight() - tabRecyclerView.getHeight()
                        - findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.video_mode_select).getHeight();
                this.textureView.setMaxHeight(this.previewHeight);

                cameraController.maxHeight = previewHeight;
            }
            this.cameraController.setupCamera(this.useFrontCamera);
            this.previewSizes = this.cameraController.getPreviewSizes();
            String cameraHdKey = "camera_hd";
            String isFirstViewKey = "isfirst_initcam";

            if (this.useFrontCamera) {
                cameraHdKey = "camera_hd_front";
                isFirstViewKey = "isfirst_initcam_front";
            }
            // Per-camera first-run flag: 0 means no size has been chosen yet for this camera.
            int isFirstInitCam = PrefsUtils.getInt2(this, isFirstViewKey);
            if (isFirstInitCam == 0) {
                int diffWidth = topLayoutWidth;
                int diffHeight = verticalGap;
                // Width over height of the free area, computed in float; e.g. 1080 / 1650 ≈ 0.65.
                float ratio = diffWidth * 1.0f / diffHeight * 1.0f;
                // Only the first four sizes are candidates, or all of them if there are fewer. The
                // returned index also fits previewSizes, since the sublist starts at 0.
                List optimalPreviewSize = previewSizes.subList(0, previewSizes.size() <= 4 ? this.previewSizes.size() : 4);
                this.selectedSizeIndex = AppInfoUtil.findBestSizeIndex(ratio, optimalPreviewSize);
                // The choice and the first-run flag are saved together, so later opens read the
                // stored index instead.
                PrefsUtils.putInt2(this, this.selectedSizeIndex, cameraHdKey);
                PrefsUtils.putInt2(this, 1, isFirstViewKey);
            } else {
                // The stored index is used as is against the list that getPreviewSizes returns
                // now.
                this.selectedSizeIndex = PrefsUtils.getInt2(this, cameraHdKey);
            }
            Size previewSize = (Size) this.previewSizes.get(this.selectedSizeIndex);
            int t = Math.min(previewSize.getWidth(), previewSize.getHeight());
            this.cameraController.configurePreview(this.textureView, previewContainer, topLayoutWidth, verticalGap, previewSize);
            this.cameraController.openCamera(useFrontCamera);
        }
    }

    // 设置Tab选中的位置
    public final void selectTab(int menuIndex) {
        // Shows the tab label as a toast, marks it selected in the adapter and scrolls it into
        // view. menuIndex must be within 0 to menuItems.size()-1.
        ToastHelper.show(this, (String) menuItems.get(menuIndex));
        tabAdapter.selectedPosition = menuIndex;
        tabAdapter.notifyDataSetChanged();
        tabRecyclerView.smoothScrollToPosition(menuIndex);
    }

    public final void showResolutionDialog() {
        if (previewSizes == null || previewSizes.size() == 0) {
            return;
        }
        String[] resolutions = new String[previewSizes.size()];
        for (int i = 0; i < previewSizes.size(); i++) {
            Size size = (Size) previewSizes.get(i);
            // Pixel count in units of 10,000 (万). Values from 101 to 999 are rounded to the
            // nearest hundred using the first two digits: 1920x1080 gives 207, digits 2 and 0, so
            // 200; 3264x2448 gives 799, digits 7 and 9, so 800. Other values are shown unrounded.
            int wan = size.getWidth() * size.getHeight() / 10000;
            String[] sidx;
            if (wan > 100) {
                if (wan < 1000) {
                    sidx = ("" + wan).split("");
                    wan = Integer.parseInt(sidx[0]);
                    if (Integer.parseInt(sidx[1]) >= 5) {
                        wan++;
                    }
                    wan = Integer.parseInt(wan + "00");
                }
            }
            resolutions[i] = wan + "万" + " (" + size.getWidth() + "X" + size.getHeight() + ")";
        }
        // The HD button's centre, X first and then Y, is passed to DialogHD as its position.
        int margin_top = Math.round(findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_hd).getX() + findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_hd).getWidth() / 2);
        int margin_left = Math.round(findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_hd).getY() + findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_hd).getHeight() / 2);

        DialogHD dialog = new DialogHD(this, resolutions,
                PrefsUtils.getInt2(this, this.useFrontCamera ? "camera_hd_front" : "camera_hd"), margin_top, margin_left);
        dialog.landscape = 0;
        if (dialog.itemViews != null) {
            dialog.show();
        }
        // A negative index means nothing was chosen. Otherwise the index is saved before
        // startPreview, because once the first-run flag is set, startPreview reads the index back
        // from preferences over selectedSizeIndex.
        dialog.listener = (idx) -> {
            if (idx < 0) {
                return;
            }
            PrefsUtils.putInt2(this, idx, useFrontCamera ? "camera_hd_front" : "camera_hd");
            Size previewSize = (Size) previewSizes.get(idx);
            int height = Math.min(previewSize.getWidth(), previewSize.getHeight());
            selectedSizeIndex = idx;
            startPreview();
        };
        dialog.show();
    }

    public void hdClick(View view) {
        showResolutionDialog();
    }

    public void takeCameraClick(View view) {
        // Uses PermissionHolder.REQUIRED_PERMISSION with request code 1, distinct from the camera
        // request code 0 in startPreview.
        if (ContextCompat.checkSelfPermission(TestCameraActivity.this, PermissionHolder.REQUIRED_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(TestCameraActivity.this, new String[]{PermissionHolder.REQUIRED_PERMISSION}, 1);
        } else {
            // Falls back to the one-argument constructor if no helper exists; the one from
            // onCreate carries the result callback.
            if (cameraController == null) {
                cameraController = new CameraHelper(this);
            }
            cameraController.takePicture();
        }
    }

    public void cameraSwitchClick(View view) {
        // Flipping the flag before startPreview changes both the camera that is opened and the
        // preference keys used for its size.
        useFrontCamera = !useFrontCamera;
        startPreview();
    }

    /**
     * touchStartX holds the X at ACTION_DOWN. currentTab starts at 2, the third item, and is
     * clamped to 0..menuItems.size()-1.
     */
    public float touchStartX;
    public int currentTab = 2;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {


        // Vertical (top/bottom) and horizontal (left/right) bounds of the tab strip; touches
        // inside them are passed straight through.
        float topLeft = tabRecyclerView.getTop();
        float topRight = tabRecyclerView.getBottom();

        float bottomLeft = tabRecyclerView.getLeft();
        float bottomRight = tabRecyclerView.getRight();

        int action = ev.getAction();
        // Raw action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {

                    float x = ev.getX();
                    float y = ev.getY();

                    if (x > bottomLeft && x < bottomRight) {
                        if (y > topLeft && y < topRight) {
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                }
            } else {
                float x = ev.getX();
                float y = ev.getY();
                if (x > bottomLeft && x < bottomRight) {
                    if (y > topLeft && y < topRight) {
                        return super.dispatchTouchEvent(ev);
                    }
                }

                float touchEndX = x;
                // A rightward swipe of more than 40 px goes to the previous tab and consumes the
                // event; e.g. 100 to 160 is +60, so tab 2 becomes 1, clamped at 0.
                if (touchEndX - touchStartX > 40) {
                    currentTab--;
                    if (currentTab < 0) {
                        currentTab = 0;
                    }
                    selectTab(currentTab);
                    return true;

                }
                // This is reached only when the test above failed, so it means a leftward swipe of
                // more than 40 px; e.g. 200 to 120 moves to the next tab, clamped at the last
                // item.
                if (Math.abs(touchEndX - touchStartX) > 40) {

                    currentTab++;
                    if (currentTab > menuItems.size() - 1) {
                        currentTab = menuItems.size() - 1;
                    }
                    selectTab(currentTab);
                    return true;
                }
            }
        } else {
            touchStartX = ev.getX();
            float y = ev.getY();
            if (touchStartX > bottomLeft && touchStartX < bottomRight) {
                if (y > topLeft && y < topRight) {

                    return super.dispatchTouchEvent(ev);
                }
            }
        }


        // Everything else, including short taps and moves outside the strip, is dispatched
        // normally.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.btn_hd) {
            showResolutionDialog();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.activity_test_camera);
        previewContainer = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.mTextureParent);
        tabRecyclerView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rv_bottom_tab);

        this.textureView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.texture_view);



        /* 边缘点容器*/
        this.pointView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.point_view);
        // The point view only displays edge points on this screen; editing is turned off.
        this.pointView.setCanEdit(false);
        /* 对齐  */
        LinearSnapHelper snapHelper = new LinearSnapHelper();

        // The snap helper makes the strip settle with a tab centred after a fling.
        snapHelper.attachToRecyclerView(tabRecyclerView);
        GalleryItemDecoration itemDecoration = new GalleryItemDecoration();
        tabRecyclerView.addItemDecoration(itemDecoration);
        CenterLayoutManager layoutManager = new CenterLayoutManager(this);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabAdapter = new BottomTabAdapter(this.getResources().getColor(com.obmeren.saomiaowang.hksmqnw.R.color.tab_text_color), menuItems);

        tabRecyclerView.postDelayed(new androidx.constraintlayout.helper.widget.DelayedScreenStep(this, 1), 500);

        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.listener = new androidx.constraintlayout.core.state.ScreenEventListener(this, 4);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TestCameraActivity.this, "点击了", Toast.LENGTH_LONG).show();
            }
        });

        // cameraController must exist before startPreview runs, so it is created here before the
        // surface and layout listeners are attached.
        this.cameraController = new CameraHelper(this, 0);
        this.cameraController.callback = new CameraResultHandler(this);

        this.textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
        this.textureView.setOnLayoutChangeListener(new PreviewLayoutListener(this)); // 界面发生了变化


        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_hd).setOnClickListener(this);

    }

}
