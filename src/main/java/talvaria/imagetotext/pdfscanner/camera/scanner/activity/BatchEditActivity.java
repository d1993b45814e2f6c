/*
 * Shows the pages of one scanned document in a two-column grid and applies batch actions to the
 * selected pages: rotate, crop, filter, rename and select all. reloadData reads the document's
 * JSON file, whose path is stored under "open_list_path" in MainActivity's shared data. For each
 * name in the file's "img" array it makes a BatchImageBean, preferring a "_crop" file, then either
 * builds the grid through showImages or refreshes paths through updatePaths. reloadData runs on
 * every onResume and every TaskChangeEvent, so changes made on other screens show on return.
 * Selection lives in each bean's isSelect flag, which the adapter's getSelectedItems reads.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import util.ActivityRegistry;
import util.FileUtils;
import util.PrefsUtils;
import util.TaskState;
import app.ads.AdConfig;
import config.AppConfig;
import app.logging.AppLog;
import callbacks.BatchEditFilterListener;
import callbacks.BatchEditItemClickListener;
import callbacks.BatchEditProcessCallback;
import callbacks.BatchEditProcessThread;
import ocr.AdmobIntListener;
import ocr.RenameListener;
import events.TaskChangeEvent;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class BatchEditActivity extends BaseActivity implements View.OnClickListener {

    public BatchEditRecyclerViewAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Column count used by the grid layout manager that showImages creates.
     */
    public final int spanCount = 2;
    /**
     * Loaded once in onCreate and handed to the filter popup's adapter when the popup is first
     * built.
     */
    public List<FilterBean> filterData;

    /**
     * Path of the document's JSON file, set by each reloadData call; the rename action also uses
     * it as its target.
     */
    public String  openPath;
    /**
     * Parsed document; reloadData reads its "img" names and passes it to getFilterMode for each
     * page.
     */
    public JSONObject editJson;

    public FilterAdapter filterAdapter;
    /**
     * popupHeight and popupLocation are computed once, when the popup is built, and reused for
     * every later showing.
     */
    public int popupHeight;
    public int[] popupLocation;
    /**
     * Copied into filterAdapter.selected each time the popup opens, so the highlight matches this
     * value.
     */
    public int selectedFilterIndex;

    /**
     * While true, a further tap on the processing button returns without starting another thread.
     */
    public  boolean isProcessing;
    /**
     * Toggled only by the select-all button; taps on single items do not change it here.
     */
    public  boolean allSelected;

    public PopupWindow filterPopup;
    /**
     * Working document of the camera; when openPath equals it, the title and image folder come
     * from camera-specific sources.
     */
    public String cameraFilePath = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.f);
        cameraFilePath = FileUtils.getCameraFilePath("camera_file");
        recyclerView = findViewById(com.me.maccount.R.id.rec);
        filterData = FilterBean.getData(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.i_).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iz).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a5x).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a5y).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.in).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fa).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j4).setOnClickListener(this);
        getIntent().getBooleanExtra("isSj", false);

        // The ad load call runs only while the stored count under "AD_COUNT_CHA_IMAGE_ONE" is
        // below kotlin.reflect.LibAdConfig.AD_COUNT_CHA_IMAGE_ONE. Each call adds one, and ad-free users never
        // touch the counter.
        if(AppConfig.isAdEnabled()) {
            int adCharge = PrefsUtils.getInt2(this, "AD_COUNT_CHA_IMAGE_ONE");
            if( adCharge < kotlin.reflect.LibAdConfig.AD_COUNT_CHA_IMAGE_ONE){
                loadAdmobInt(this, AdConfig.bannerId, new AdmobIntListener());
                adCharge = adCharge + 1;
                PrefsUtils.putInt2(this, adCharge, "AD_COUNT_CHA_IMAGE_ONE");
            }
        }
        ActivityRegistry.register(this );
    }

    /**
     * The first call creates the adapter and a vertical GridLayoutManager; later calls swap in the
     * new list and redraw everything. The previous manager's first fully visible position is read
     * before it is replaced, so a layout that already existed keeps its scroll place; without one
     * the grid starts at 0.
     */
    public final void showImages(ArrayList<BatchImageBean> paths){
        hiddenLoading();
        if(adapter == null){
            adapter =new BatchEditRecyclerViewAdapter(mActivity,paths);
            adapter.onItemClickListener = new BatchEditItemClickListener();
            int firstVisibleItem = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // GridLayoutManager extends LinearLayoutManager, so this cast also holds when the
                // existing manager is a grid.
                firstVisibleItem = ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
            }
            layoutManager = new GridLayoutManager(mActivity,spanCount,RecyclerView.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.scrollToPosition(firstVisibleItem);
            recyclerView.setAdapter(adapter);
        }else{
            // Replaces the data reference itself, so the adapter afterwards holds the list passed
            // in here.
            adapter.context = mActivity;
            adapter.data = paths;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public final void reloadData(){//刷新方法
        showLoading();
        // With no path stored, or an empty one, the spinner is hidden and nothing else changes.
        openPath =(String) MainActivity.getSharedData(this).get("open_list_path");
        if(TextUtils.isEmpty(openPath)){
            hiddenLoading();
            return;
        }
        final String defaultTitle = ActivityRegistry.getCameraTitle();
        final String displayName;
        // The camera document shows ActivityRegistry.getCameraTitle(); any other document shows
        // FileUtils.getDisplayName(openPath).
        if(openPath.equals(cameraFilePath)){
            displayName = defaultTitle;
        }else{
            displayName = FileUtils.getDisplayName(openPath);
        }
        // When called on the main thread, as from onResume or the main-mode event, runOnUiThread
        // runs this at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView titleText = findViewById(R.id.text_title);
                titleText.setText(displayName);
            }
        });

        try {
            File jsonFile = new File(openPath);
            if (!jsonFile.exists()) {
                finish();
                return;
            }
            String jsonStr = FileUtils.readFileText(openPath);
            editJson = new JSONObject(jsonStr);
            // getJSONArray throws if "img" is missing, which lands in the catch below and leaves
            // the grid as it was.
            JSONArray imgArr = editJson.getJSONArray("img");

            if(imgArr.length() == 0){
                finish();
                return;
            }

            // Image folder for ordinary documents; the camera document replaces it with the
            // camera's folder.
            String filePath = FileUtils.resolveImagePath("");

            if(openPath.equals(cameraFilePath)){
                filePath = FileUtils.getCameraFilePath("");
            }

            ArrayList<String> imgPaths = new ArrayList<>();
            ArrayList<BatchImageBean> list = new ArrayList<>();
            for (int i = 0 ; i < imgArr.length() ; i++){
                String imgName = imgArr.getString(i);
                String newPath =filePath+"/"+imgName;
                // 优先使用裁剪后的图片
                String finalPath = newPath + "_crop";
                if(new File(finalPath).exists()){
                    newPath = finalPath;
                }
                AppLog.debug("reloadData: " + newPath);
                // The label is the 1-based position as text, so the entry at i = 0 is "1" and the
                // third is "3".
                BatchImageBean pathBean = new BatchImageBean(imgName, newPath, String.valueOf(i+1),true);
                // The filter mode is looked up in editJson using the file name of the path chosen
                // above, which may be the "_crop" file.
                pathBean.filterMode = FileUtils.getFilterMode(ActivityRegistry.getFileName(newPath), editJson);
                list.add(pathBean);
                imgPaths.add(newPath);
            }

            // When the grid already exists, only the paths of beans already shown are refreshed,
            // matched by name, so their selection and rotation survive the reload.
            if(adapter != null){
                hiddenLoading();
                updatePaths(list);
            }else{
                showImages(list);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            hiddenLoading();
        }
    }

    /**
     * Adds degree to each selected bean's rotation, truncates the result to int and wraps it once
     * by 360 when its size reaches 360. For example 270 + 90 = 360 becomes 0, and -270 - 90 = -360
     * becomes 0. Starting from 0 with ±90 steps, values stay between -270 and 270.
     */
    public final void rotateAll(float degree){
        ArrayList<BatchImageBean> list = (ArrayList<BatchImageBean>) adapter.getSelectedItems();
        for(BatchImageBean batchImageBean : list){
            float rotate = batchImageBean.rotate;
            rotate += degree;
            int turned = (int) rotate;
            batchImageBean.rotate = turned;
            // One correction is enough here because a single 90-degree step cannot reach 720.
            if(Math.abs(turned) >= 360){
                batchImageBean.rotate += turned > 0 ? -360 : 360;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Separate ifs rather than else-if; each view id matches at most one branch.
        if(v.getId() == R.id.btn_back){
            onBackPressed();
        }
        if(v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.i_){
            // The rename dialog is prefilled with the current title text, its hint depends on
            // whether openPath is a directory, and RenameListener receives the path, file and
            // dialog.
            String name = openPath;
            File file = new File(name);
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = getString(com.me.maccount.R.string.text_rename);
            dialogInputMore.addTypedItem(0,getString(file.isDirectory() ? com.me.maccount.R.string.input_hint_new_folder : com.me.maccount.R.string.input_hint_file_name,true),((TextView)findViewById(R.id.text_title)).getText().toString());
            dialogInputMore.confirmListener = new RenameListener(this, name, file, dialogInputMore);
            dialogInputMore.show();
        }
        if(v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.iz){
            if(isProcessing){
                return;
            }
            // The flag is set before the thread starts, so quick double taps launch only one run
            // of BatchEditProcessThread.
            isProcessing = true;
            showLoading();
            BatchEditProcessCallback finishAction = new BatchEditProcessCallback(this);
            // The page work runs on this separate thread, and BatchEditProcessCallback is handed
            // to it for the finish.
            BatchEditProcessThread cropThread = new BatchEditProcessThread(this, finishAction);
            cropThread.start();
        }
        if(v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a5x){
            rotateAll(-90f);
        }
        if(v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.a5y){
            rotateAll(90f);
        }
        if(v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.in){
            // The names of the selected pages, the index 0 and the "_temp" marker go into shared
            // data before ImageClipMoreActivity starts.
            ArrayList<String> imgList = new ArrayList<>();
            ArrayList<BatchImageBean> imgPathsList = (ArrayList<BatchImageBean>) adapter.getSelectedItems();
            for (BatchImageBean bean : imgPathsList) {
                imgList.add(bean.name);
            }
            MainActivity.getSharedData(this).put("image_clip_list",imgList);
            MainActivity.getSharedData(this).put("image_list_current",0);
            MainActivity.getSharedData(this).put("end_edit","_temp");
            Intent intent = new Intent(this, ImageClipMoreActivity.class);
            startActivity(intent);
        }
        if(v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fa){
            // The popup is built on the first tap and reused after that, along with its adapter.
            if (filterPopup == null) {
                View layoutPopup = LayoutInflater.from(this).inflate(com.obmeren.saomiaowang.hksmqnw.R.layout.iu,null);
                RecyclerView recyclerview = layoutPopup.findViewById(com.me.maccount.R.id.rec);
                filterAdapter =new FilterAdapter(this, selectedFilterIndex);
                recyclerview.setAdapter(filterAdapter);
                filterAdapter.filters = filterData;
                filterAdapter.notifyDataSetChanged();
                filterAdapter.listener = new BatchEditFilterListener(this);
                filterPopup = new PopupWindow();
                filterPopup.setContentView(layoutPopup);
                filterPopup.setOutsideTouchable(true);
                filterPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                filterPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                // Measuring with UNSPECIFIED gives the layout's natural height before it has ever
                // been shown.
                layoutPopup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = layoutPopup.getMeasuredWidth();
                popupHeight = layoutPopup.getMeasuredHeight();
                popupLocation = new int[2];
                v.getLocationOnScreen(popupLocation);
            }
            filterAdapter.selected = selectedFilterIndex;
            filterAdapter.notifyDataSetChanged();
            // Gravity 0 with y = button top minus popup height puts the popup's bottom edge at the
            // button's top; a button at 1800 with a 300-pixel popup gives y 1500.
            filterPopup.showAtLocation(v, 0, 0, popupLocation[1] - popupHeight);
        }
        if(v.getId() == R.id.btn_cancle){
            // Cancel hides the aay view, shows the top and bottom bars, drops
            // "image_selected_item" and turns every control in the bottom bar back on.
            findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aay).setVisibility(View.INVISIBLE);
            findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.VISIBLE);
            MainActivity.getSharedData(this).remove("image_selected_item");
            findViewById(com.me.maccount.R.id.bot_layout).setVisibility(View.VISIBLE);
            FileUtils.setEnabledRecursive((ViewGroup) findViewById(com.me.maccount.R.id.bot_layout), true);
        }
        if(v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.j4){
            // Flips the flag, sets every bean's isSelect to it and writes the count into the label
            // by replacing "%t", so 5 selected pages show "5".
            allSelected = !allSelected;
            ((ImageView)findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sb)).setImageResource(allSelected ? com.me.maccount.R.drawable.ic_check_radio_se : com.me.maccount.R.drawable.ic_check_radio);
            for (BatchImageBean bean : adapter.data) {
                bean.isSelect = allSelected;
            }
            adapter.notifyDataSetChanged();
            int selectSize = adapter.getSelectedItems().size();
            String selectStr = getString(com.me.maccount.R.string.image_to_text_select).replace("%t",""+selectSize);
            ((TextView)findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_i)).setText(selectStr);
            ((ImageView)findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sb)).setImageResource(adapter.getItemCount() == adapter.getSelectedItems().size() ? com.me.maccount.R.drawable.ic_check_radio_se : com.me.maccount.R.drawable.ic_check_radio);
        }
    }



    /**
     * Compares every shown bean with every new one; when names repeat, the last match in paths
     * wins, and names with no match keep their old path.
     */
    public final void updatePaths(List<BatchImageBean> paths){
        for (BatchImageBean batchImageBean : adapter.data) {
            for (BatchImageBean img : paths) {
                if(batchImageBean.name.equals(img.name)){
                    batchImageBean.path = img.path;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }


    @Override
    public final void onResume() {
        // "select_images" is removed from shared data before every reload.
        MainActivity.getSharedData(this).remove("select_images");
        super.onResume();
        // Anything thrown out of reloadData is swallowed, so the resume carries on with the old
        // grid.
        try {
            reloadData();

        } catch (Throwable throwable) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TaskChangeEvent event) {
        AppLog.debug("onTaskChange: " + event.task);
        if (adapter != null) {
            // The adapter is marked as changed before the reload, and only when it already exists.
            adapter.taskState = TaskState.Changed.INSTANCE;
        }
        reloadData();
    }
}
