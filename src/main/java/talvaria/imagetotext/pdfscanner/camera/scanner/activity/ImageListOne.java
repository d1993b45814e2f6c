/*
 * Shows the images of one document, a JSON file at listFilePath whose "img" array lists image
 * names in page order, in two views: zoomRecyclerView fed by listAdapter with a page counter, and
 * listRecyclerView fed by dragAdapter, which handles dragging and selection. onResume calls
 * loadData, which takes the path from MainActivity's shared data map, parses the file, builds one
 * ImageBean per name and hands the list to bindImageList. The selection bar actions read
 * dragAdapter's selected names, and other screens get their input through shared-data keys written
 * just before startActivity. isBusy keeps reloads out while saveImageOrder writes the reordered
 * "img" array in the background or an album import runs, and EventBus events trigger further
 * reloads.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ads.AdConfig;
import album.AlbumFactory;
import org.greenrobot.eventbus.Subscribe;
import config.AppConfig;
import events.TaskChangeEvent;
import events.TextRecEvent;
import export.ImportHelper;
import app.logging.AppLog;
import app.popup.ListPopupDialog;
import provider.AlbumPathProvider;
import app.request.RequestBase;
import com.huantansheng.easyphotos.setting.Setting;

import app.ocr.DragAdapterListener;
import app.ocr.ExportThread;
import app.ocr.HandSortListener;
import app.ocr.ImageLoadTask;
import app.ocr.ListAdapterListener;
import app.ocr.MoveToPositionListener;
import app.ocr.OcrMenuListener;
import app.ocr.PasswordConfirmListener;
import app.ocr.RemoveConfirmListener;
import app.ocr.RenameListener;
import app.ocr.ResultHandler;
import app.ocr.StringUtils;
import app.ocr.SwitchListener;
import app.ocr.TagMenuListener;
import app.ocr.ZoomScrollListener;

import util.AccessChecker;
import util.ActivityRegistry;
import util.FileUtils;
import util.PermissionHolder;
import util.AppInfoUtil;
import util.PrefsUtils;
import util.TaskStatus;
import util.ToastHelper;
import util.UploadHelper;

import kotlin.reflect.LibAdConfig;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RateUtil;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHandSort;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectFileType;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageListOne extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static final int defaultFilterIndex = 0;
    /**
     * Path of the camera document. When listFilePath equals it, image names resolve through
     * FileUtils.getCameraPath instead of resolveImagePath, and loadData shows the default title
     * instead of the file name.
     */
    public String cameraFilePath = null;

    /**
     * Parsed document, replaced by each successful loadData and handed to both adapters on their
     * first bind. saveImageOrder replaces its "img" array, and the duplicate action appends names
     * to it before writing it back.
     */
    public JSONObject contentJson;
    /**
     * Read from the shared-data key "open_list_path" at the start of every loadData, so another
     * screen can point this activity at a different document before it resumes.
     */
    public String listFilePath;
    /**
     * While true, loadData returns at once without reading the file. saveImageOrder sets it and
     * clears it in onPostExecute. openAlbum sets it just before starting ImageLoadTask.
     */
    public boolean isBusy = false;
    /**
     * Adapter of zoomRecyclerView, which is visible in grid mode. After every bind its items field
     * refers to the same list as dragAdapter.items.
     */
    public ListOneListRecyclerViewAdapter listAdapter;
    /**
     * Adapter of listRecyclerView. Its items list is the one that selection, reordering and every
     * selection-bar action read.
     */
    public DragRecyclerViewAdapter dragAdapter;
    public RecyclerView listRecyclerView;

    /**
     * Column count of the GridLayoutManager that bindImageList installs on listRecyclerView.
     */
    public final int gridSpanCount = 2;
    /**
     * True shows zoomRecyclerView and the page counter. False shows listRecyclerView. Only
     * updateLayoutMode applies it to the views.
     */
    public boolean isGridLayout = true;

    public ImageView gridModeIcon;
    public ImageView listModeIcon;
    public TextView viewModeText;
    public TextView pageCountText;

    /**
     * First number of the "current/total" text written by updatePageCount. The v5 g3 action passes
     * it on as "open_list_current2".
     */
    public int currentPage = 1;

    public ZoomRecyclerView zoomRecyclerView;
    /**
     * Channel version read once in onCreate. The value "v5" selects a different bar layout here
     * and in exitSelectMode, and a different g3 action in onClick.
     */
    public String layoutVersion;
    /**
     * Set from the one-shot shared-data flag "show_select". bindImageList enters select mode after
     * each bind while it is true.
     */
    public boolean showSelectMode = false;
    public boolean selectMode;
    /**
     * Toggled by the select-all control. Every item's isSelect is then set to the new value.
     */
    public boolean allSelected;
    /**
     * From the "isSj" intent extra. When true, album imports store is_crop as false, and
     * loadData(true) uploads the resolved image paths.
     */
    public boolean isFromSj;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.ae);

        if (!AppConfig.isAdEnabled()) {
            // Daily ad counter for this screen, read and written under the same
            // PrefsUtils.getDailyKey key.
            int temp = PrefsUtils.getInt2(this, PrefsUtils.getDailyKey("AD_COUNT_CHA_IMAGE_ONE"));
            // LibAdConfig.AD_SPACE_CHA_IMAGE_ONE must not be zero, because integer modulo by zero throws, and the
            // modulo already runs here in the log text.
            AppLog.log("temp :" + temp 
                    + ", LibAdConfig.AD_COUNT_CHA_IMAGE_ONE=" + LibAdConfig.AD_COUNT_CHA_IMAGE_ONE
                    + ", LibAdConfig.AD_SPACE_CHA_IMAGE_ONE=" + LibAdConfig.AD_SPACE_CHA_IMAGE_ONE
                    + ", " + temp%LibAdConfig.AD_SPACE_CHA_IMAGE_ONE
            );
            // An ad loads only while today's count is below LibAdConfig.AD_COUNT_CHA_IMAGE_ONE and is a multiple of
            // LibAdConfig.AD_SPACE_CHA_IMAGE_ONE. With a spacing of 3, for example, it loads on counts 0, 3 and 6.
            if (temp < LibAdConfig.AD_COUNT_CHA_IMAGE_ONE) {
                if (temp%LibAdConfig.AD_SPACE_CHA_IMAGE_ONE == 0) {
                    CN_initAndLoadNewChaAd(AdConfig.bannerId, true);
                }
            }
            // The counter goes up on every onCreate in this branch, whether an ad loaded or not,
            // so the next visit tests the next count.
            PrefsUtils.putInt2(this, temp+1, PrefsUtils.getDailyKey("AD_COUNT_CHA_IMAGE_ONE"));
        }

        // Read before any layout branch below, because the v5 check and exitSelectMode both rely
        // on it being set.
        layoutVersion = AccessChecker.getChannelVersion(this);
        cameraFilePath = FileUtils.getCameraPath("camera_file");
        // Clears the path that exportFile stores just before it finishes this screen, so a new
        // visit does not start with an earlier export's value.
        MainActivity.getSharedData(this).remove("last_image_list_one_path");

        listRecyclerView = findViewById(R.id.rec);
        zoomRecyclerView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aho);
        pageCountText = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_f);


        gridModeIcon = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.h0);
        listModeIcon = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rh);
        viewModeText = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.act);
        // Every view wired in this block calls back into onClick, which dispatches on the view id.
        gridModeIcon.setOnClickListener(this);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.gz).setOnClickListener(this);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ho).setOnClickListener(this);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ez).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.f0).setOnClickListener(this);
        findViewById(R.id.ay).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.k6).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kt).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ku).setOnClickListener(this);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ic).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ih).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j6).setOnClickListener(this);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6k).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6n).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.g3).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6g).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6f).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6i).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6h).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6j).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iz).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6l).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a6m).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j4).setOnClickListener(this);

        // Defaults to false when the extra is absent.
        isFromSj = getIntent().getBooleanExtra("isSj", false);

        
        // Paired with the unregister call in onDestroy.
        ActivityRegistry.register(this);

        if (AppConfig.isAdEnabled()) {
            // Counts visits while ads are enabled. The rate dialog appears when the stored count
            // is exactly 2, on the third visit, unless "review_finish" is set. Counts 0 and 1 show
            // nothing, and 3 or more never reach the test.
            int inPage = AppInfoUtil.getInstance(PubBaseApplication.instance).getInt("in_page_list_one", 0);
            if (inPage == 2 && !AppInfoUtil.getInstance(PubBaseApplication.instance).getBoolean("review_finish", false)) {
                RateUtil.showRateDialog(this);
            }
            AppInfoUtil.getInstance(PubBaseApplication.instance).putInt(inPage + 1, "in_page_list_one");
        }
        // The saved mode is read here, but bindImageList later switches to list for more than 10
        // images.
        isGridLayout = AppInfoUtil.getInstance(this).getBoolean("_key_list_one_is_grid", true);
        // Applies the saved mode to the views that were looked up above, all of which must exist
        // by now.
        updateLayoutMode();

        // In v5 the bottom layout, gridModeIcon, hn and bx are hidden, c8 is shown, and both lists
        // are anchored above c8 so that their bottom edge stops where it starts.
        if (layoutVersion.equals("v5")) {
            gridModeIcon.setVisibility(View.GONE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).setVisibility(View.GONE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bx).setVisibility(View.GONE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c8).setVisibility(View.VISIBLE);
            findViewById(R.id.bot_layout).setVisibility(View.GONE);
            // The params are changed in place and set again, which makes the RelativeLayout run a
            // new layout pass with the ABOVE rule.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listRecyclerView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c8).getId());
            listRecyclerView.setLayoutParams(params);
            RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomRecyclerView.getLayoutParams();
            zoomParams.addRule(RelativeLayout.ABOVE, findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c8).getId());
            zoomRecyclerView.setLayoutParams(zoomParams);
        } else {
            // Every other version keeps the bottom layout and bx and hides c8.
            findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c8).setVisibility(View.GONE);
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bx).setVisibility(View.VISIBLE);
        }

        // The close-ad controls are set up only when an ad app id exists and the ads switch is
        // neither hidden nor restricted. VIP users get the b1 view hidden and no switch listener.
        if (!TextUtils.isEmpty(AdConfig.appId)) {
            if (!AppConfig.adsSwitchHidden && !AppConfig.restricted) {

                View closeAdLayout = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.b1);
                if (UserResultData.isVip()) {
                    closeAdLayout.setVisibility(View.GONE);
                } else {
                    closeAdLayout.setVisibility(View.VISIBLE);
                    closeAdLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVipDialog("VIP_FROM_CLOSE_AD", getString(R.string.close_vip_msg));
                        }
                    });
                    Switch mAdSwitch = (Switch) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.f9);
                    // Starts unchecked on every create, and only SwitchListener reacts to later
                    // changes.
                    mAdSwitch.setChecked(false); 
                    mAdSwitch.setOnCheckedChangeListener(new SwitchListener(this, mAdSwitch, 1));
                }

                // The shake runs on the first qualifying visit only, because the flag is stored as
                // false right after.
                if (AppInfoUtil.getInstance(this).getBoolean("first_shake", true)) {
                    shakeButton();
                    AppInfoUtil.getInstance(this).putBoolean("first_shake", false);
                }
            }
        }
    }

    /**
     * Derives all five view states from isGridLayout alone, so it can be called after any change
     * to the flag. The two icons and the label swap between their two values.
     */
    public final void updateLayoutMode() {
        zoomRecyclerView.setVisibility(isGridLayout ? View.VISIBLE : View.GONE);
        pageCountText.setVisibility(isGridLayout ? View.VISIBLE : View.GONE);

        listRecyclerView.setVisibility(isGridLayout ? View.GONE : View.VISIBLE);
        gridModeIcon.setImageResource(isGridLayout ? R.mipmap.ic_grid : R.mipmap.ic_list);
        listModeIcon.setImageResource(isGridLayout ? R.mipmap.ic_list : R.mipmap.ic_grid);
        viewModeText.setText(isGridLayout ? "列表" : "缩略图");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        ActivityRegistry.unregister(this);
    }

    /**
     * Enters selection with no items selected. initialSelectPosition -1 means none, and a position
     * at or past the end is ignored. The full refresh clears every old mark first, then a single
     * notifyItemChanged marks the chosen row.
     */
    public final void enterSelectMode(int initialSelectPosition) {
        selectMode = true; // 1. 切换状态
        findViewById(R.id.top_layout).setVisibility(View.INVISIBLE);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aay).setVisibility(View.VISIBLE); 


        dragAdapter.selectMode = true;
        for (ImageBean item : dragAdapter.items) {
            item.isSelect = false;
        }
        dragAdapter.notifyDataSetChanged();

        if (initialSelectPosition != -1 && initialSelectPosition < dragAdapter.items.size()) {
            ImageBean item = dragAdapter.items.get(initialSelectPosition);
            if (!item.isSelect) { 
                item.isSelect = true;
                dragAdapter.notifyItemChanged(initialSelectPosition);
            }
        }

        // The bottom layout is hidden and its children disabled while c7 is shown. exitSelectMode
        // turns both back.
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c7).setVisibility(View.VISIBLE);
        findViewById(R.id.bot_layout).setVisibility(View.INVISIBLE);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bx).setVisibility(View.GONE);
        
        FileUtils.setEnabledRecursive((ViewGroup) findViewById(R.id.bot_layout), false);

        // Sets the count text, the bar state and the select-all icon for the selection just made.
        refreshSelectionBar();
    }

    /**
     * Undoes enterSelectMode and clears every isSelect flag. Actions that need the selection
     * therefore call getSelectedNames before calling this.
     */
    public final void exitSelectMode() {
        selectMode = false; // 1. 切换状态
        // Left by the user: reloads no longer enter it for the "show_select" flag.
        showSelectMode = false;
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aay).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);

        dragAdapter.selectMode = false;
        for (ImageBean item : dragAdapter.items) {
            item.isSelect = false;
        }
        dragAdapter.notifyDataSetChanged();

        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c7).setVisibility(View.GONE);
        // The v5 layout keeps bot_layout and bx hidden (c8 is its bar).
        findViewById(R.id.bot_layout).setVisibility(layoutVersion.equals("v5") ? View.GONE : View.VISIBLE);
        // Outside v5, bx comes back only when AccessChecker.isVipOrFree is false.
        if (!layoutVersion.equals("v5") && !AccessChecker.isVipOrFree(mActivity)) {
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bx).setVisibility(View.VISIBLE);
        }
        
        // Re-enables the children that enterSelectMode disabled.
        FileUtils.setEnabledRecursive((ViewGroup) findViewById(R.id.bot_layout), true);
    }

    /**
     * Recomputes the bar from dragAdapter's current marks. With 3 selected, "%t" in the template
     * becomes "3", the c7 bar is opaque and enabled. With 0 selected it drops to 0.3 alpha and is
     * disabled.
     */
    public final void refreshSelectionBar() {
        int selectCount = dragAdapter.getSelectedItems().size();
        
        // 更新计数文本
        String template = getString(R.string.image_to_text_select);
        String countText = template.replace("%t", "" + selectCount);
        TextView countLabel = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_i);
        countLabel.setText(countText);

        // 更新底部栏透明度和可点击状态
        float alpha = (selectCount == 0) ? 0.3F : 1.0F;
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c7).setAlpha(alpha);
        
        ViewGroup selectBarLayout = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c7);
        boolean isEnabled = selectCount > 0;
        FileUtils.setEnabledRecursive(selectBarLayout, isEnabled);
        
        // 更新全选图标
        ImageView selectAllIcon = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sb);
        // The icon shows selected only when every item is selected. An empty list also compares
        // equal, because 0 equals 0.
        int iconResource = (dragAdapter.getItemCount() == dragAdapter.getSelectedItems().size())
                ? R.drawable.draw_check_radio_func_selected 
                : R.drawable.draw_check_radio_func_unselected;
        selectAllIcon.setImageResource(iconResource);
    }

    /**
     * Names come out in the order getSelectedItems returns them. Callers use them as file names
     * for the paths and for shared-data lists.
     */
    public final List<String> getSelectedNames() {
        List<String> selectedNames = new ArrayList<>();
        List<ImageBean> selectedItems = dragAdapter.getSelectedItems();
        for (ImageBean item:selectedItems) {
            selectedNames.add(item.name);
        }
        return selectedNames;
    }

    /**
     * Every item name in the current dragAdapter order, used when prepareAndShare is asked for the
     * whole document.
     */
    public final ArrayList getAllNames() {
        ArrayList allItemNames = new ArrayList();
        List<ImageBean> allItems = dragAdapter.items;
        for (ImageBean item:allItems) {
            allItemNames.add(item.name);
        }
        return allItemNames;
    }

    /**
     * Without both camera and storage permission it only starts a request with code 9, and
     * onPermissionsGranted calls back here once both are granted. With them, it leaves the capture
     * settings in shared data, including is_add set to this document's path and the current image
     * count, before opening the camera.
     */
    public final void openCamera() {
        String[] perms = {Manifest.permission.CAMERA, PermissionHolder.storagePermission};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            CameraRouter.requestCamera(mActivity, 9);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("id", 0);
            params.put("type", 2);
            params.put("more", 0);
            params.put("is_add", listFilePath);
            MainActivity.getSharedData(this).put("camera_format", params);
            MainActivity.getSharedData(this).put("go_image_list", true);

            int currentListSize = dragAdapter.getItemCount();
            MainActivity.getSharedData(this).put("open_list_current", currentListSize);

            Intent intent = new Intent(this, CameraActivity.class);
            // onActivityResult adds nothing for code 111. The new pages show up through loadData
            // when onResume runs.
            startActivityForResult(intent, 111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without storage permission it only starts a request with code 10, and onPermissionsGranted
     * retries. Otherwise it opens the album picker with up to 300 picks and no camera tile.
     */
    public final void openAlbum() {
        String[] perms = {PermissionHolder.storagePermission};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            CameraRouter.requestCamera(mActivity, 10);
            return;
        }
        
        AlbumBuilder builder = AlbumFactory.createBuilder(this, AlbumPathProvider.getAlbumDir(), false);
        // Setting fields are static, so these values also apply to later album builders
        // anywhere in the app.
        Setting.isShowCamera = false;
        Setting.count = 300;
        builder.applySettings();
        
        // prepare only logs. dispatch does nothing for a null or empty pick list.
        builder.start(new RequestBase(1) {

            @Override
            public void prepare() {
                AppLog.log("cancel --");
            }

            @Override
            public void dispatch(ArrayList list, int filterIndex, boolean withOCR) {
                AppLog.log("onresult --");

                if (list != null && list.size() > 0) {
                    Activity contextActivity = mActivity;
                    int currentCount = 0;
                    LoadingDialog loadingDialog = new LoadingDialog();
                    loadingDialog.show(contextActivity);
                    
                    // The chosen filter and the crop flag go into shared data before the task
                    // starts.
                    MainActivity.getSharedData(contextActivity).put("select_filter", filterIndex);

                    // Crop is stored only when OCR was requested and the screen was not opened
                    // with isSj. For example, withOCR true and isFromSj false stores true, and any
                    // isSj launch stores false.
                    boolean shouldApplyCrop = !isFromSj && withOCR;
                    MainActivity.getSharedData(contextActivity).put("is_crop", shouldApplyCrop);
                    // Set before the task starts, so a loadData from onResume or an event returns
                    // early while the import runs.
                    isBusy = true;
                    ImageLoadTask loadTask = new ImageLoadTask(ImageListOne.this, list, new int[]{currentCount}, loadingDialog, filterIndex, withOCR, contextActivity);
                    loadTask.execute(new Void[0]);
                }

            }
        });
    }

    @Override
    public final void adCloseCallback() {
        // Shakes the close-ad view each time an ad is closed.
        super.adCloseCallback();

        shakeButton();
    }

    public final void showFileTypeDialog() {
        DialogSelectFileType dialog = new DialogSelectFileType(this);
        dialog.listener = new DialogSelectFileType.OnFileTypeSelectListener() {
            @Override
            public void onSelect(int buttonId) {
                // An empty extension and "pdf" both go to ImportHelper. Ids not listed here do
                // nothing.
                if (buttonId == com.obmeren.saomiaowang.hksmqnw.R.id.ez) {
                    openCamera();
                } else if (buttonId == com.obmeren.saomiaowang.hksmqnw.R.id.e_) {
                    openAlbum();
                } else if (buttonId == com.obmeren.saomiaowang.hksmqnw.R.id.kz) {
                    exportFile("");
                } else if (buttonId == com.obmeren.saomiaowang.hksmqnw.R.id.kx) {
                    exportFile("pdf");
                }
            }
        };
        dialog.show();
    }

    /**
     * Shakes the b1 view sideways. CycleInterpolator(5) maps the 600 ms onto five sine cycles, so
     * translationX swings between -10 and 10 pixels and ends back at 0.
     */
    public final void shakeButton() {
        View closeAdMask = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.b1);

        ObjectAnimator animator = ObjectAnimator.ofFloat(closeAdMask, View.TRANSLATION_X.getName(), 0.0F, 10.0F);
        animator.setDuration(600L);
        animator.setInterpolator(new CycleInterpolator(5.0F));
        animator.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the base handling runs, because the list is rebuilt by loadData in onResume.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // In select mode Back only leaves the mode and stays on this screen.
        if (selectMode) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.h0) {
            
            logEvent("click_page1_menu_gird");
            // The flipped mode is applied to the views and saved, so the next onCreate starts in
            // it. bindImageList can still override it for long lists.
            isGridLayout = !isGridLayout;
            updateLayoutMode();
            AppInfoUtil.getInstance(this).putBoolean("_key_list_one_is_grid", isGridLayout);
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.gz) {
            
            logEvent("click_page1_menu_gird");
            isGridLayout = !isGridLayout;
            updateLayoutMode();
            AppInfoUtil.getInstance(this).putBoolean("_key_list_one_is_grid", isGridLayout);
        }

        // Rename dialog for the document. The hint depends on whether the path is a directory, and
        // the field is prefilled with the title currently shown.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.i_) {
            String filePath = listFilePath;
            File file = new File(filePath);
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(R.string.text_rename);
            int hintResId = file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            String currentTitle = ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString();
            dialog.addTypedItem(0, getString(hintResId, true), currentTitle);
            dialog.confirmListener = new RenameListener(this, filePath, file, dialog);
            dialog.show();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.hn) {
            
            logEvent("click_page1_menu_more");
            ArrayList popupTitles = new ArrayList();
            popupTitles.add(getString(R.string.image_to_text_select_one));
            // Names the layout the toggle would switch to, the opposite of the current mode.
            popupTitles.add(getString(isGridLayout ? R.string.list_layout : R.string.grid_layout));
            popupTitles.add(getString(R.string.text_add_tag));
            popupTitles.add(getString(R.string.text_lock));
            popupTitles.add(getString(R.string.text_print));
            popupTitles.add(getString(R.string.text_save_photo));

            popupTitles.add(getString(R.string.image_list_order));
            
            popupTitles.add(getString(R.string.mul_edit));

            // Both popups open at the screen location of the view that was tapped.
            Point topPos = FileUtils.getLocation(findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn));

            int xPos = topPos.x;
            int yPos = topPos.y;
            ListPopupDialog popup = new ListPopupDialog(this, popupTitles, -1, xPos, yPos);
            popup.selectListener = new OcrMenuListener(this);
            popup.show();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ho) {
            
            logEvent("click_page1_menu_more");
            ArrayList popupTitles = new ArrayList();
            popupTitles.add("添加标签");
            popupTitles.add("调整顺序");
            popupTitles.add("打印");
            popupTitles.add("设置密码");

            Point topPos = FileUtils.getLocation(findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ho));

            int xPos = topPos.x;
            int yPos = topPos.y;
            ListPopupDialog popup = new ListPopupDialog(this, popupTitles, -1, xPos, yPos);
            popup.selectListener = new TagMenuListener(this);
            popup.show();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ez || view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.f0) {
            showFileTypeDialog();
        }

        if (view.getId() == R.id.ay) {
            openAlbum();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.k6) {
            
            logEvent("click_page1_menu_ocr");
            // Drops any clip list left in shared data, so the target screen gets none from an
            // earlier selection. One image in "img" opens ImageClipBlackActivity, and any other
            // count opens ImageToTextActivity.
            MainActivity.getSharedData(this).remove("image_clip_list");
            try {
                JSONArray imgArray = contentJson.getJSONArray("img");
                int imageCount = imgArray.length();
                Intent ocrIntent = new Intent(this, (imageCount == 1) ? ImageClipBlackActivity.class : ImageToTextActivity.class);
                startActivity(ocrIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.kt || view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ku) {
            
            logEvent("click_page1_menu_2word");
            MainActivity.getSharedData(this).remove("image_clip_list");
            Intent wordIntent = new Intent(this, ImageWordOneActivity.class);
            startActivity(wordIntent);
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ic) {
            
            logEvent("click_page1_menu_2pdf");
            // The PDF preview gets the display name of the document path as "pdf_name".
            Intent pdfIntent = new Intent(this, PDFPreviewRecycleActivity.class);
            String displayTitle = FileUtils.getDisplayName(listFilePath);
            pdfIntent.putExtra("pdf_name", displayTitle);
            startActivity(pdfIntent);
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ih) {
            
            logEvent("click_page1_menu_pintu");
            // Passes the selection only when something is selected. With nothing selected,
            // "image_clip_list" is left as it already is.
            List selectedNames = getSelectedNames();
            if (!selectedNames.isEmpty()) {
                MainActivity.getSharedData(this).put("image_clip_list", selectedNames);
            }
            Intent jigsawIntent = new Intent(this, ImagePintuActivity.class);
            startActivity(jigsawIntent);
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.j6) {
            
            logEvent("click_page1_menu_share");
            shareSelected();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6k) {
            shareSelected();
        }

        // The selection is copied into shared data before exitSelectMode clears the marks.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6n) {
            Intent wordIntent = new Intent(this, ImageWordOneActivity.class);
            List selectedNames = getSelectedNames();
            MainActivity.getSharedData(this).put("image_selected_item", selectedNames);
            startActivity(wordIntent);
            exitSelectMode();

        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.g3) {
            // v5 opens ImageListActivity on the current page. Other versions open the single-image
            // editor on the first name in "img".
            if (layoutVersion.equals("v5")) {
                MainActivity.getSharedData(this).put("open_list_current2", currentPage);
                Intent listIntent = new Intent(this, ImageListActivity.class);
                listIntent.putExtra("useto_all", false);
                startActivity(listIntent);
            } else {
                try {
                    ArrayList clip = new ArrayList();
                    // An empty "img" array makes getString throw. The exception is printed and the
                    // editor still starts without a clip list.
                    clip.add(contentJson.getJSONArray("img").getString(0));
                    MainActivity.getSharedData(this).put("image_clip_list", clip);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent editIntent = new Intent(this, ImageClipOneActivity.class);
                editIntent.putExtra("go_image_list", true);
                editIntent.putExtra("is_from_edit", true);
                startActivity(editIntent);
            }
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6g) {
            List selectedNames = getSelectedNames();
            MainActivity.getSharedData(this).put("image_selected_item", selectedNames);
            Intent jigsawIntent = new Intent(this, ImagePintuActivity.class);
            startActivity(jigsawIntent);
            logEvent("click_pintu");
        }

        // Duplicates each selected image. The base file is copied under a new id in the same
        // folder as the document's images, the new name is appended to the end of "img", and after
        // the loop the JSON is written once. The reload then shows the copies.
        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6f) {
            List selectedNames = getSelectedNames();
            try {
                JSONArray images = contentJson.getJSONArray("img");
                for (String name : (ArrayList<String>) selectedNames) {
                    String newName = FileUtils.newImageId();
                    // Only the base path is copied. An _edit or _crop variant of the source file
                    // is not part of the copy.
                    String path = listFilePath.equals(cameraFilePath) ? FileUtils.getCameraPath(name) : FileUtils.resolveImagePath(name);
                    String newPath = listFilePath.equals(cameraFilePath) ? FileUtils.getCameraPath(newName) : FileUtils.resolveImagePath(newName);
                    FileUtils.copyFile(path, newPath);
                    images.put(newName);
                }
                FileUtils.writeFile(listFilePath, contentJson.toString());
                loadData(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6i) {
            DialogCheck deleteDialog = new DialogCheck((Context) this);
            deleteDialog.setTitle(getString(R.string.pop_doc_remove_title));
            deleteDialog.setContent(getString(R.string.pop_doc_remove_content));
            // RemoveConfirmListener handles the confirmation. The dialog itself only shows the
            // title and content strings.
            deleteDialog.listener = new RemoveConfirmListener(this);
            deleteDialog.show();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6h) {
            // false makes prepareAndShare use the selected images instead of the whole document.
            prepareAndShare(false);
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6j) {
            ArrayList txtNames = (ArrayList) getSelectedNames();
            // The loading view is shown before ExportThread starts on its own thread with the
            // selected names. The iz action below starts the same thread with the same arguments.
            showLoading();
            ExportThread exportTxtThread = new ExportThread(this, txtNames);
            exportTxtThread.start();
        }

        if (view.getId() == R.id.btn_done) {
            shareSelected();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.iz) {
            ArrayList wordNames = (ArrayList) getSelectedNames();
            showLoading();
            ExportThread exportWordThread = new ExportThread(this, wordNames);
            exportWordThread.start();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6l) {
            DialogHandSort sortDialog = new DialogHandSort(mActivity);
            sortDialog.listener = new HandSortListener(this);
            sortDialog.show();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a6m) {
            List selectedNames = getSelectedNames();
            // Does nothing with no selection. Otherwise the names are taken before exitSelectMode
            // clears the marks, and one name opens ImageClipBlackActivity while several open
            // ImageToTextActivity.
            if (selectedNames.isEmpty()) {
                return;
            }
            exitSelectMode();
            MainActivity.getSharedData(this).put("image_clip_list", selectedNames);
            Intent targetIntent = selectedNames.size() == 1 ? new Intent(this, ImageClipBlackActivity.class) : new Intent(this, ImageToTextActivity.class);
            startActivity(targetIntent);
        }

        if (view.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
            exitSelectMode();
        }

        if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.j4) {
            // The icon is set from the toggled flag here, then refreshSelectionBar sets it again
            // from the real counts.
            allSelected = !allSelected;
            ImageView checkIcon = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sb);
            checkIcon.setImageResource(allSelected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            for (ImageBean item : dragAdapter.items) {
                item.isSelect = allSelected;
            }
            dragAdapter.notifyDataSetChanged();
            refreshSelectionBar();
        }
    }

    /**
     * Outside select mode it shares the document file itself, with the flag true. In select mode
     * it shares one image path per selected name, with the flag false. The current title text goes
     * along in both cases.
     */
    public final void shareSelected() {
        if (!selectMode) {
            ArrayList docPaths = new ArrayList();
            docPaths.add(listFilePath);
            showShareDialog(docPaths, true, ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
        } else {
            List<String> selectedNames = getSelectedNames();
            ArrayList imagePaths = new ArrayList();
            for (String selectedName : selectedNames) {
                String imagePath;
                if (listFilePath.equals(cameraFilePath)) {
                    imagePath = FileUtils.getCameraPath(selectedName);
                } else {
                    imagePath = FileUtils.resolveImagePath(selectedName);
                }
                // prefer the edited image, then the cropped one
                if (new File(StringUtils.ensureSuffix(imagePath, "_edit")).exists()) {
                    imagePath = StringUtils.ensureSuffix(imagePath, "_edit");
                } else if (new File(StringUtils.ensureSuffix(imagePath, "_crop")).exists()) {
                    imagePath = StringUtils.ensureSuffix(imagePath, "_crop");
                }
                imagePaths.add(imagePath);
            }
            showShareDialog(imagePaths, false, ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
        }
    }

    /**
     * Builds the PDF input from every image when withCheck is true, or from the selection when
     * false. Each path uses the same variant order as shareSelected, _edit then _crop then the
     * base file, and the list keeps the current item order.
     */
    public final void prepareAndShare(boolean withCheck) {
        List shareSelected = getSelectedNames();
        List shareSelectedItems = withCheck ? getAllNames() : shareSelected;
        ArrayList refinedShareSelectedNames = new ArrayList();
        for (Object shareSelectedItem : shareSelectedItems) {
            String shareSelectedNewName = (String) shareSelectedItem;
            String shareNewName;
            if (listFilePath.equals(cameraFilePath)) {
                shareNewName = FileUtils.getCameraPath(shareSelectedNewName);
            } else {
                shareNewName = FileUtils.resolveImagePath(shareSelectedNewName);
            }
            File shareFile = new File(StringUtils.ensureSuffix(shareNewName, "_edit"));
            String shareNewPath;
            if (shareFile.exists()) {
                shareNewPath = StringUtils.ensureSuffix(shareNewName, "_edit");
            } else {
                String cropPath = StringUtils.ensureSuffix(shareNewName, "_crop");
                shareFile = new File(cropPath);
                if (shareFile.exists()) {
                    shareNewPath = StringUtils.ensureSuffix(shareNewName, "_crop");
                } else {
                    shareNewPath = shareNewName;
                }
            }
            refinedShareSelectedNames.add(shareNewPath);
        }
        createPdfAsync(refinedShareSelectedNames);
    }

    /**
     * The first call builds the adapters, layout manager, drag helper, spacing decoration and
     * listeners. Later calls only swap in the new list, so the decoration and touch helper are not
     * added twice, since addItemDecoration stacks another decoration on every call.
     */
    public final void bindImageList(ArrayList<ImageBean> newList) {
        hiddenLoading();
        if (dragAdapter == null) {
            dragAdapter = new DragRecyclerViewAdapter(mActivity, newList, contentJson);
            dragAdapter.listener = new DragAdapterListener(this);

            // On the first bind no layout manager is set yet, so the scroll target stays 0. A
            // manager set earlier is read through LinearLayoutManager, which GridLayoutManager
            // extends.
            int firstVisibleItemPosition = 0;
            if (listRecyclerView.getLayoutManager() != null) {
                firstVisibleItemPosition = ((LinearLayoutManager) listRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, gridSpanCount, GridLayoutManager.VERTICAL, false);
            listRecyclerView.setLayoutManager(layoutManager);
            listRecyclerView.scrollToPosition(firstVisibleItemPosition);
            listRecyclerView.setAdapter(dragAdapter);

            // Drag gestures on listRecyclerView are routed to dragAdapter through this callback.
            SimpleItemTouchHelperCallback itemTouchCallback = new SimpleItemTouchHelperCallback(dragAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallback);
            touchHelper.attachToRecyclerView(listRecyclerView);

            listAdapter = new ListOneListRecyclerViewAdapter(mActivity, newList, contentJson);
            zoomRecyclerView.setAdapter(listAdapter);
           
            zoomRecyclerView.setEnableScale(true); 
           
            // The three spacing values are given in dp and converted to pixels for the screen
            // density: 6, 6 and 4.
            zoomRecyclerView.addItemDecoration(new SpacesItemDecoration(
                    PubDevice.dip2px(this, 6.0F),
                    PubDevice.dip2px(this, 6.0F),
                    PubDevice.dip2px(this, 4.0F)
            ));

            listAdapter.listener = new ListAdapterListener(this);
            zoomRecyclerView.addOnScrollListener(new ZoomScrollListener(this));
            updatePageCount();
        } else {
           
            // Both adapters are given the same list object and then fully refreshed. Changes made
            // through dragAdapter.items are therefore also the list of listAdapter.
            dragAdapter.contentJson = contentJson;
            dragAdapter.context = mActivity;
            dragAdapter.items = newList;
            dragAdapter.notifyDataSetChanged();

            listAdapter.items = newList; 
            listAdapter.notifyDataSetChanged();
            updatePageCount();
        }

        // Runs after the adapters exist, because enterSelectMode works on dragAdapter.
        if (showSelectMode) {
            enterSelectMode(-1);
        }

        // 11 images or more switch to list, overriding the saved preference; 10 or fewer keep the
        // current mode. The views are refreshed only in the list case.
        isGridLayout = isGridLayout && newList.size() <= 10;
        // The views are refreshed only in the list case.
        if (!isGridLayout) {
            updateLayoutMode();
        }
    }

    /**
     * The total shown is one less than listAdapter's count. With 5 items and currentPage 1, the
     * text reads "1/4".
     */
    public final void updatePageCount() {
        int totalPages = listAdapter.getItemCount() - 1;
        pageCountText.setText(currentPage + "/" + totalPages);
    }

    /**
     * Without storage permission it requests it with code 666 and returns. Otherwise it opens the
     * file picker for the given extension and closes this screen.
     */
    public final void exportFile(String fileExtension) {
        String[] storagePerms = {PermissionHolder.storagePermission};
        
        if (!EasyPermissions.hasPermissions(this, storagePerms)) {
            CameraRouter.requestImportPermission(mActivity, 666);
            return;
        }

        // The path is stored for the import flow, and this screen finishes right after.
        MainActivity.getSharedData(this).put("last_image_list_one_path", listFilePath);

        ImportHelper.pickFiles(this, fileExtension);

        finish();
    }

    /**
     * When a password is stored for this document, it asks for it and hands the stored value and
     * the handler to PasswordConfirmListener. With no stored password it sends message 1 to the
     * handler directly, without a dialog.
     */
    public static void verifyPassword(ImageListOne one) {
        ResultHandler resultHandler = new ResultHandler(one);
        String password = PrefsUtils.getPassword(one, one.listFilePath);
        if (!password.equals("")) {
            DialogInputMore passwordDialog = new DialogInputMore(one);
            passwordDialog.title = one.getString(R.string.input_title_password_confirm);
            passwordDialog.content = one.getString(R.string.input_content_password_confirm)
                    .replace("%t", FileUtils.getDisplayName(one.listFilePath));
            // 129: text password input type
            passwordDialog.addTypedItem(129, one.getString(R.string.input_hint_password_confirm), "");
            passwordDialog.confirmListener = new PasswordConfirmListener(one, password, resultHandler, passwordDialog);
            passwordDialog.show();
        } else {
            resultHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Asks for a target position. MoveToPositionListener receives isMoveFront and the dialog to
     * read the input from.
     */
    public static void showMoveToDialog(ImageListOne one, final boolean isMoveFront) {
        DialogInputMore positionDialog = new DialogInputMore(one);
        positionDialog.title = one.getString(R.string.move_to_title);
        positionDialog.addTypedItem(2, one.getString(R.string.input_hint_position), "");
        positionDialog.confirmListener = new MoveToPositionListener(one, isMoveFront, positionDialog);
        positionDialog.show();
    }

    /**
     * Gathers every selected item in list order and the index of the first one, then reinserts
     * them as one block a single step from that index. For [A,B,C,D,E] with B and D selected,
     * firstIndex is 1. Moving up gives [B,D,A,C,E], and moving down removes B and D to get [A,C,E]
     * and inserts at 2, giving [A,C,B,D,E].
     */
    public static void moveSelectedOneStep(ImageListOne one, final boolean isMoveUp) {
        List<ImageBean> currentList = one.dragAdapter.items;
        ArrayList selectedItems = new ArrayList();
        int firstIndex = -1;

        for (int i = 0; i < currentList.size(); i++) {
            ImageBean item = currentList.get(i);
            if (item.isSelect) {
                if (firstIndex == -1) {
                    firstIndex = i; 
                }
                selectedItems.add(item);
            }
        }

        // Up stops when the first selected item is already at index 0. Down stops when firstIndex
        // equals size minus the selected count, e.g. D and E selected in five items gives 3 == 5 -
        // 2.
        boolean canMove = isMoveUp ? (firstIndex != 0) : (firstIndex != currentList.size() - selectedItems.size());

        if (!canMove) {
            return;
        }
        currentList.removeAll(selectedItems);

        int insertPosition = isMoveUp ? (firstIndex - 1) : (firstIndex + 1);
        currentList.addAll(insertPosition, selectedItems);

        one.dragAdapter.notifyDataSetChanged();
        // The new order is written to the file only after the views have been refreshed.
        one.saveImageOrder(); 
    }

    /**
     * Moves every selected item, as one block in list order, to the start or the end. For
     * [A,B,C,D,E] with B and D selected, the top gives [B,D,A,C,E] and the bottom gives
     * [A,C,E,B,D]. The block is already at the end when firstIndex equals size minus the selected
     * count, and then nothing happens.
     */
    public static void moveSelectedToEdge(ImageListOne one, final boolean isMoveTop) {
        List<ImageBean> currentList = one.dragAdapter.items;
        ArrayList selectedItems = new ArrayList();
        int firstIndex = -1;

        for (int i = 0; i < currentList.size(); i++) {
            ImageBean item = currentList.get(i);
            if (item.isSelect) {
                if (firstIndex == -1) {
                    firstIndex = i;
                }
                selectedItems.add(item);
            }
        }

        boolean canMove = isMoveTop ? (firstIndex != 0) : (firstIndex != currentList.size() - selectedItems.size());

        if (!canMove) {
            return;
        }
        currentList.removeAll(selectedItems);
        // After removeAll, size() is the index just past the last remaining item, so addAll there
        // appends the block.
        int insertPosition = isMoveTop ? 0 : currentList.size();
        currentList.addAll(insertPosition, selectedItems);
        one.dragAdapter.notifyDataSetChanged();
        one.saveImageOrder(); 
    }

    /**
     * Writes the current dragAdapter order into "img" on a background thread and leaves every
     * other key of contentJson unchanged. isBusy stays true from the start until onPostExecute,
     * which runs on the main thread, so reloads during the write are skipped.
     */
    public final void saveImageOrder() {
        // The list reference is taken on the main thread and read in doInBackground.
        final List<ImageBean> items = dragAdapter.items; 
        showLoading();
        isBusy = true;

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // json is contentJson itself, not a copy, so the in-memory document already holds
                // the new "img" array when the file write runs.
                JSONObject json = contentJson;
                JSONArray jsonArray = new JSONArray();
                for (ImageBean item : items) {
                    jsonArray.put(item.name);
                }
                try {
                    json.put("img", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FileUtils.writeFile(listFilePath, json.toString());
                contentJson = json;
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                hiddenLoading();
                super.onPostExecute(unused);
                isBusy = false;
            }
        }.execute(new Void[0]);
    }

    /**
     * Reads the document file again and reduces the parsed object to the one image at itemIndex
     * and its "text" entry. For ["a","b","c"] and index 2 it keeps "img" ["c"] and "text" {"c":
     * ...}. The result goes to the camera path "temp_text", which is published as
     * "text_view_path", and the document file itself is not rewritten.
     */
    public static void openImageAsText(ImageListOne one, int itemIndex) {
        try {
            String content = FileUtils.readFileText(one.listFilePath);
            JSONObject snapshotJson = new JSONObject(content);
            JSONObject contentCopy = snapshotJson;

            JSONArray newImageArray = new JSONArray();
            JSONObject newTextObject = new JSONObject();

            JSONArray img = contentCopy.getJSONArray("img");
            String itemName = img.getString(itemIndex);
            newImageArray.put(itemName);

            JSONObject textObject = contentCopy.getJSONObject("text");
            // A name with no "text" entry makes getString throw. The catch below prints it, and no
            // screen opens.
            String itemText = textObject.getString(itemName);
            newTextObject.put(itemName, itemText);

            contentCopy.put("img", newImageArray);
            contentCopy.put("text", newTextObject);

            String textPath = FileUtils.getCameraPath("temp_text");
            MainActivity.getSharedData(one).put("text_view_path", textPath);

            FileUtils.writeFile(textPath, contentCopy.toString());

            Intent intent = new Intent(one, TextViewActivity.class);
            // When an interstitial is loaded it is shown, and startActivity here runs only in the
            // other branch.
            if (one.isAdmobIntersLoaded()) {
                one.showAdmobIntersAd(one);
            } else {
                one.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.log("requestCode = " + requestCode);
        // Shows at most one toast, for the first camera or storage permission met in the denied
        // list's order.
        AppInfoUtil.getInstance(this).recordDenied(perms);

        if (perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    ToastHelper.show(this, "相机权限被拒绝，应用将无法拍照");
                    return;
                }
                if (PermissionHolder.storagePermission.equals(perm)) {
                    ToastHelper.show(this, "存储权限被拒绝");
                    return;
                }
            }
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Retries the action that asked: code 9 reopens the camera and code 10 reopens the album,
        // each only when both storage and camera are granted.
        if (requestCode == 9) {
            StringUtils.logWithValue("requestCode = ", requestCode);
            String[] activityPermissions = {PermissionHolder.storagePermission, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(mActivity, activityPermissions)) {
                openCamera();
            }
        } else if (requestCode == 10) {
            StringUtils.logWithValue("requestCode = ", requestCode);
            String[] fragmentPermissions = new String[]{
                    PermissionHolder.storagePermission,
                    Manifest.permission.CAMERA
            };
            if (EasyPermissions.hasPermissions(mActivity, fragmentPermissions)) {
                openAlbum();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results to EasyPermissions is what calls onPermissionsGranted and
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onResume() {
        // Clears selection lists written for other screens, such as "image_selected_item" set
        // before starting the word or jigsaw screen, so none is left over on return.
        MainActivity.getSharedData(this).remove("select_images");
        MainActivity.getSharedData(this).remove("image_selected_item");
        super.onResume();
        try {
            // true lets the reload upload images for isSj launches. Any Throwable from the reload
            // is dropped here.
            loadData(true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rebuilds the list from the file named in shared data. It closes the screen when that file is
     * missing or its "img" array is empty, and returns quietly when no path is set.
     */
    public final void loadData(boolean upload) {
        if (isBusy) {
            return; 
        }
        showLoading();

        listFilePath = (String) MainActivity.getSharedData(this).get("open_list_path");
        if (MainActivity.getSharedData(this).containsKey("show_select")) {
            // "show_select" is read once and removed, so only the next bind enters select mode.
            showSelectMode = (Boolean) MainActivity.getSharedData(this).get("show_select");
            MainActivity.getSharedData(this).remove("show_select");
        }

        if (TextUtils.isEmpty(listFilePath)) {
            hiddenLoading();
            return;
        }

        String titleText = ActivityRegistry.getDefaultTitle();
        if (!listFilePath.equals(cameraFilePath)) {
            titleText = FileUtils.getDisplayName(listFilePath);
        }
        final String finalTitle = titleText; 

        // The title is set through runOnUiThread, which runs it at once when loadData is already
        // on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(FileUtils.formatName(finalTitle));
            }
        });

        try {
            File file = new File(listFilePath);
            if (!file.exists()) {
                finish();
                return;
            }
            String content = FileUtils.readFileText(listFilePath);
            contentJson = new JSONObject(content);
            JSONArray array = contentJson.getJSONArray("img");
            
            if (array.length() == 0) {
                finish();
                return;
            }
            String basePath = FileUtils.resolveImagePath("");
            if (listFilePath.equals(cameraFilePath)) {
                basePath = FileUtils.getCameraPath("");
            }
            ArrayList<ImageBean> imageList = new ArrayList<>();
            List<String> imagePathList = new ArrayList<>();

            // Each page shows its _edit file when present, else its _crop file, else the base
            // file, and gets a 1-based label. lastModified always comes from the base file, and
            // File.lastModified returns 0 when that file does not exist.
            for (int i = 0; i < array.length(); i++) {
                String imgName = array.getString(i);
                String imagePath = basePath + "/" + imgName;
                String editPath = imagePath + "_edit";
                if (!new File(editPath).exists()) {
                    String cropPath = imagePath + "_crop";
                    editPath = new File(cropPath).exists() ? imagePath + "_crop" : imagePath;
                }
                File baseFile = new File(imagePath);
                String label = String.valueOf(i + 1);
                ImageBean bean = new ImageBean(imgName, editPath, label);
                bean.lastModified = baseFile.lastModified();
                imageList.add(bean);
                imagePathList.add(editPath);
            }

            bindImageList(imageList);
            
            // Upload happens only for isSj launches and only on the onResume path, because the
            // reloads from events and from duplicating pass false.
            if (isFromSj && upload) {
                UploadHelper.instance.upload(imagePathList, false, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Any read or parse failure only hides the loading view and leaves the current list on
            // screen.
            hiddenLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskChangeEvent taskChangeEvent) {
        AppLog.log("onTaskChange: " + taskChangeEvent.task);
        if (dragAdapter != null) {
            dragAdapter.taskStatus = TaskStatus.State.NONE;
        }
        
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextRecChange(TextRecEvent textRecEvent) {
        AppLog.log("onTextRecChange");
        loadData(false);
    }
}
