/*
 * Shows a finished ID photo in two tabs, a single-photo preview and a print layout, and gates
 * saving behind VIP status or a one-off payment. onCreate either takes a fresh photo path, copies
 * the image into the app's image store and writes a JSON record for it, or reopens an existing
 * record from open_list_path. Both routes fill tempPath, item and colorId and then call
 * setupPages. onResume picks the save or pay panel and consumes the payment result kept in
 * AppInfoUtil under zjz_pay_result, where 1 means success and 2 means failure. onPayDone reveals
 * saving, renders each tab's bitmap through saveClick and flags the reopened record as paid.
 */
package com.module.zjz;

import app.ocr.StringUtils;

import util.ViewInflater;
import util.AppInfoUtil;
import util.ToastHelper;
import util.FileUtils;

import app.systembars.StatusBarHelper;

import config.AppConfig;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.me.maccount.PaySEventUtils;
import com.module.zjz.bean.ZjzItemBean;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubBaseActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.logging.AppLog;

import app.scan.ImageFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjzSaveActivity extends LibBaseActivity {
    /**
     * Type written into records made by saveClick; records created in onCreate use type 6 instead.
     */
    private static final int DEFAULT_TYPE  = 0;
    public View saveLayout,payLayout;
    public ZjzPayDialog payDialog;
    public String tempPath;
    public ViewPager2 viewPager;        // 主内容区容器
    public TabLayout tabLayout;         // 标签指示器
    public CheckBox hdCheckBox;        // 高清复选框
    /**
     * Raw list filled by setupPages in tab order, with index 0 the single photo and 1 the layout;
     * saveClick and shareClick cast each entry to BaseFragment, so every page added here must
     * extend it.
     */
    public ArrayList fragments;  // 存储所有Fragment实例
    public ZjzItemBean item;
    public String colorId;
    public TabLayoutMediator tabLayoutMediator;
    /**
     * Index into fragments used by shareClick; onPageSelected keeps it on the visible page.
     */
    public int currentTab;// 当前选中的标签位置
    /**
     * Set only when the screen reopens a saved record; onResume reads its isPay flag and onPayDone
     * writes it, so for a freshly created photo neither touches a record.
     */
    public String openListPath;
    public final ArrayList<String> tabTitles = new ArrayList<String>(); // 标签标题集合
    public final PageChangeCallback pageChangeCallback = new PageChangeCallback();        // 分页滑动监听器
    public Button saveOneButton;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-VIP users get FLAG_SECURE, which blocks screenshots and hides the window content
        // from screen recording and the recent-apps preview.
        if(!UserResultData.isVip()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_zjz_save);
        item = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        colorId = getIntent().getStringExtra("select_color_id");
        tempPath = getIntent().getStringExtra("tempPath");
        viewPager = findViewById(R.id.vp_tab);
        tabLayout = findViewById(R.id.tab_type);
        hdCheckBox = findViewById(R.id.checkbox_hd);
        payLayout = findViewById(R.id.pay_layout);
        saveLayout = findViewById(R.id.save_layout);
        saveOneButton = findViewById(R.id.btn_save_one);
        saveOneButton.setText(getString(R.string.zjz_save_one,AppConfig.saveOneText));
        if(AppConfig.isHideSaveOne()){
            saveOneButton.setVisibility(View.GONE);
        }
         findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                onBackPressed();
             }
         });
        // Fresh-photo route: a non-empty tempPath means the caller just produced the photo, so it
        // is copied in and a new record is written before the pages are built.
        if(!TextUtils.isEmpty(tempPath)) {
            // The chosen background color is stored on the bean so it is serialized into zjzData
            // and restored by the reopen route.
            item.select_color_id = colorId;
            String path = tempPath;
            String imgFolderPath = ImageFileUtils.getJsonDataPath("");
            String targetFolderPath = StringUtils.joinPath(imgFolderPath, "/证件卡包/证件照"); // 目标文件夹路径
            File targetFolder = new File(targetFolderPath);
            if (!targetFolder.exists()) {
                targetFolder.mkdirs();
            }
            String string = getString(R.string.image_new_file);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The record file name is the localized new-file label, a space, and the current time
            // in the yyyy-MM-dd HH:mm:ss pattern, so it changes once per second.
            String id = string + " " + formatter.format(new Date());
            String targetFilePath = targetFolder.getAbsolutePath() + "/" + id; // 目标文件路径
            // The copy goes to a generated file name in the image data folder; only that bare name
            // is stored in the record and later joined back onto getImageDataPath.
            String imagePath = ImageFileUtils.generateFileName();
            String newFilePath = ImageFileUtils.getImageDataPath(imagePath);
            boolean copied = false;
            try {
                // Paths with the content scheme go through FileUtils.copyUriToFile, whose return
                // value becomes copied; anything else is treated as a plain file path.
                if (path.startsWith(ContentResolver.SCHEME_CONTENT)) {
                    copied = FileUtils.copyUriToFile(this, path, newFilePath);
                } else {
                    File oldfile = new File(path);
                    // Missing, non-regular or unreadable sources are only logged, leaving copied
                    // false.
                    if (!oldfile.exists()) {
                        Log.e("--Method--", "copyFile:  oldFile not exist.");
                    } else if (!oldfile.isFile()) {
                        Log.e("--Method--", "copyFile:  oldFile not file.");
                    } else if (!oldfile.canRead()) {
                        Log.e("--Method--", "copyFile:  oldFile cannot read.");
                    } else {
                        // try-with-resources closes both streams even if a read or write throws;
                        // the loop copies up to 1024 bytes at a time until read returns -1 at end
                        // of stream.
                        try (FileInputStream fileInputStream = new FileInputStream(path);
                             FileOutputStream fileOutputStream = new FileOutputStream(newFilePath)) {
                            byte[] buffer = new byte[1024];
                            int byteRead;
                            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                                fileOutputStream.write(buffer, 0, byteRead);
                            }
                            fileOutputStream.flush();
                        }
                        // Reached only after both streams closed without an exception.
                        copied = true;
                    }

                }

            } catch (Exception e) {
                // Any copy failure is swallowed here, so execution continues with copied still
                // false.
                e.printStackTrace();
                Log.d("pdfscanner", "006---" + e.getMessage());
            }
            // Record layout: img holds the one image name, text is an empty object, type is 6, and
            // zjzData is the Gson JSON of item stored as a string, which the reopen route reads
            // back with getString and fromJson.
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray.put(imagePath);
                jsonObject.put("img", jsonArray);
                jsonObject.put("text", new JSONObject());
                jsonObject.put("type", 6);

                Gson gson = new Gson();
                String zjzDataJson = gson.toJson(item);
                jsonObject.put("zjzData", zjzDataJson); // 将自定义数据编码为 JSON 字符串

                // No record is kept for a photo that was not copied.
                if (copied) {
                    ImageFileUtils.writeStringToFile(targetFilePath,jsonObject.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Pages are built from the original tempPath rather than the copy, and they are built
            // even when the copy failed.
            setupPages();
            }else{
            // Reopen route: the record's first image name is joined onto the image data folder to
            // rebuild tempPath, and item and colorId come from zjzData; if neither extra is
            // present, no pages are built.
            openListPath = getIntent().getStringExtra("open_list_path");
            if(!TextUtils.isEmpty(openListPath)){
                String contentString = ImageFileUtils.readFileToString(openListPath);
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    JSONArray dataValues = jsonObject.getJSONArray("img");
                    // An empty img array or malformed JSON closes the screen with an error toast
                    // instead of building pages.
                    if (dataValues.length() > 0) {
                        String imgName = dataValues.getString(0);
                        String imagePath = ImageFileUtils.getImageDataPath("");
                        // For example, an img entry a.jpg becomes the image data folder path
                        // followed by /a.jpg.
                        String filePath = imagePath + '/' +imgName;
                        tempPath = filePath;
                        String zjzDataJson = jsonObject.getString("zjzData"); // 从外层JSON对象获取
                        Gson gson = new Gson();
                        item = gson.fromJson(zjzDataJson, ZjzItemBean.class);
                        colorId = item.select_color_id;
                        setupPages();
                    } else {
                        ToastHelper.showToast(this, "加载错误");
                        finish();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    ToastHelper.showToast(this, "加载错误");
                    finish();
                }
            }
            }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the shared paying flag on PubBaseActivity when this screen goes away.
        PubBaseActivity.isPaying = false;
        // The mediator and callback exist only after setupPages, so both are null-checked before
        // detaching and unregistering.
        if(tabLayoutMediator!=null){
            tabLayoutMediator.detach();
        }
        if(viewPager!=null){
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }

    }

    @Override
    public final void initBar() {
        super.initBar();
        StatusBarHelper.setStatusBarColor(this, ViewInflater.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewInflater.getColor(this, "color_toolbar_top"));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Non-VIP users see the save panel only when the reopened record carries isPay true; a
        // fresh photo, an unreadable record or a missing flag all fall through to the pay panel,
        // while VIP users always get the save panel.
        if(!UserResultData.isVip()){
            boolean isP = false;
            if(!TextUtils.isEmpty(openListPath)){
                String contentString = ImageFileUtils.readFileToString(openListPath);
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                     isP = jsonObject.optBoolean("isPay",false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(!isP){
                saveLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
            }else{
                saveLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
            }
        }else{
            saveLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
        }

        // zjz_pay_result is the hand-off from the payment callbacks: 1 runs onPayDone, 2 shows the
        // failure toast, and 0 does nothing.
        int payInfo = AppInfoUtil.getInstance(this).getInt("zjz_pay_result",0);
        if(payInfo==1){
            //支付成功
            onPayDone();

        }else if(payInfo==2){
            //支付失败
            ToastHelper.showToast(R.string.zjz_pay_fail,this);
        }
        // Reset to 0 after reading so a stored result is acted on by one resume only.
        AppInfoUtil.getInstance(this).putInt(0,"zjz_pay_result");
    }


    @Override
    public final void aliPaySuccess() {
        super.aliPaySuccess();
        ToastHelper.showToast(R.string.pay_ok,this);
        // Stores the outcome for onResume to read and clear.
        AppInfoUtil.getInstance(this).putInt(1,"zjz_pay_result");
        onPayDone();

    }

    @Override
    public final void aliPayFail(String paystatus) {
        // When onResume reads this 2 it shows the failure toast again and then clears the flag.
        AppInfoUtil.getInstance(this).putInt(2,"zjz_pay_result");
        AppLog.info("pay result info:"+paystatus);
        ToastHelper.showToast(R.string.zjz_pay_fail,this);
    }

    /**
     * Dismisses the pay dialog if open, switches to the save panel, and saves every page through
     * saveClick(null). It then sets isPay true in the reopened record so later resumes keep the
     * save panel; a JSON error in that record skips only this last step.
     */
    public final void onPayDone(){
        if(payDialog!=null&&payDialog.isShowing()){
           payDialog.dismiss();
        }
        saveLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        saveClick(null);
        if(!TextUtils.isEmpty(openListPath)){
            try {
                String contentString = ImageFileUtils.readFileToString(openListPath);
                JSONObject jsonObject = new JSONObject(contentString);
                jsonObject.put("isPay",true);
                ImageFileUtils.writeStringToFile(openListPath,jsonObject.toString());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the image preview through an implicit action prefixed with the package name, passing
     * tempPath as a one-element list with show_function false; resolveActivity is checked first,
     * so a missing handler only logs instead of throwing ActivityNotFoundException. Returns at
     * once when no photo path is set.
     */
    public void previewClick(View view) {
        if(TextUtils.isEmpty(tempPath)){return;}
        Intent intent = new Intent();
        String packageName = getPackageName();
        intent.setAction(packageName + ".com.view.image_preview");
        ArrayList<String> objectList = new ArrayList<>();
        objectList.add(tempPath);
        intent.putStringArrayListExtra("image_path",objectList);
        intent.putExtra("show_function",false);
        if (intent.resolveActivity(getPackageManager()) != null) {
            AppLog.debug("match success");
            startActivity(intent);
        } else {
            AppLog.debug("match failure");
        }

    }

    public void priceOneClick(View view) {
        payDialog = new ZjzPayDialog(this);
        payDialog.callback = new ZjzPayDialog.ZjzPayDialogCallback() {
        };
        payDialog.show();
    }

    /**
     * Logs the VIP_FROM_ZJZ event, then picks the VIP screen action from AppConfig.vipPageType: 10
     * gives vipActivity3, 2 gives vipActivity2, and any other value gives the plain vipActivity
     * action.
     */
    public void VipSaveClick(View view) {
        PaySEventUtils.onEvent("VIP_FROM_ZJZ",true);
        Intent intent = new Intent();
        String action = getPackageName() + ".com.obmeren.vipActivity";
        if(AppConfig.vipPageType==10){
            action = getPackageName() + ".com.obmeren.vipActivity3";
        }else if(AppConfig.vipPageType==2){
            action = getPackageName() + ".com.obmeren.vipActivity2";
        }
        intent.setAction(action);
        if (intent.resolveActivity(getPackageManager()) != null) {
            AppLog.debug("match success");
            startActivity(intent);
        } else {
            AppLog.debug("match failure");
        }

    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 初始化ViewPager2分页容器及关联控件
     *
     */
    public final void setupPages() {
        // -1 is ViewPager2's default limit, which leaves off-screen page retention to
        // RecyclerView's own caching.
        viewPager.setOffscreenPageLimit(-1);
        // 初始化Fragment列表
        fragments = new ArrayList<>();
        String path = tempPath;
        ZjzItemBean data = item;
        String color = colorId;
        ZjzOneFragment fragment = new ZjzOneFragment();
        Bundle bundle = new Bundle();
        // The two fragments read their arguments under different keys: the single page uses
        // temp_path, color_id and item, while the layout page uses item, color and path, so a
        // renamed key must match the fragment it belongs to.
        bundle.putString("temp_path", path);
        bundle.putString("color_id", color);
        bundle.putSerializable("item", data);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        ZjzNineFragment nineFragment = new ZjzNineFragment();
        Bundle nineBundle = new Bundle();
        nineBundle.putSerializable("item", item);
        nineBundle.putSerializable("color", colorId);
        nineBundle.putSerializable("path", tempPath);
        nineFragment.setArguments(nineBundle);
        fragments.add(nineFragment);

        // 创建页面适配器并设置到ViewPager2
        PicManagerAdapter picManagerAdapter = new PicManagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(picManagerAdapter);

        // Title order must match the fragments order, since onConfigureTab looks titles up by
        // position; each call of setupPages appends two more titles.
        tabTitles.add("浏览图");
        tabTitles.add("排版照");
        tabLayoutMediator =  new TabLayoutMediator(tabLayout,viewPager,new ZjzTabConfigureStrategy());
        tabLayoutMediator.attach();
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * 标签配置策略（实现接口方法绑定标签标题）
     */
    private class ZjzTabConfigureStrategy implements TabLayoutMediator.TabConfigurationStrategy {
        /**
         * The mediator calls this for each position while building tabs, so currentTab holds the
         * last configured position until onPageSelected reports a page.
         */
        @Override
        public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            StringUtils.format("onConfigureTab: ",position);
            currentTab = position;
            String tabTitle = tabTitles.get(position);
            tab.setText(tabTitle);
        }
    }

    /**
     * 分页滑动监听器
     */
    private class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
        }
    }

    /**
     * For each page in tab order, renders a bitmap at high or normal quality according to the HD
     * checkbox, saves it as JPEG under a newly generated name in the image data folder, and
     * collects the names. The record written afterwards has type 0 and a file name of 证件照 followed
     * by the timestamp. onPayDone calls this with a null view.
     */
    public void saveClick(View view) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = (Fragment) fragments.get(i);
                BaseFragment baseFragment = (BaseFragment) fragment;
                boolean hMode = hdCheckBox.isChecked();
                Bitmap bitmap = baseFragment.getBitmap(hMode);
                String imagePath = ImageFileUtils.generateFileName();
                ImageFileUtils.saveBitmapAsJpeg(bitmap,ImageFileUtils.getImageDataPath(imagePath));
                jsonArray.put(imagePath);
            }

            jsonObject.put("type",DEFAULT_TYPE);
            jsonObject.put("img", jsonArray);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ImageFileUtils.writeStringToFile(ImageFileUtils.getJsonDataPath("证件照" + formatter.format(new Date())), jsonObject.toString());


        }catch (JSONException e){
            e.printStackTrace();
        }

    }
    /**
     * Shares from whichever page currentTab points at, so currentTab must be 0 or 1 while two
     * pages exist.
     */
    public void shareClick(View view) {
        Fragment fragment = (Fragment) fragments.get(currentTab);
        BaseFragment baseFragment = (BaseFragment) fragment;
        baseFragment.share();
    }

}
