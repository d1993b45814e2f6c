/*
 * Application start-up shared by several package variants of the scanner. onCreate sets the shared
 * instance, restores the stored locale, loads the subject list, then runs initConfig, which picks
 * server hosts, login endpoint suffixes, the distribution channel and ad ids according to the
 * package name. It then registers activity tracking, installs a crash handler, sets a VM policy
 * that enables no checks, installs a global Picasso instance, and chooses the storage permission
 * by SDK level. Most results land in static fields of AppConfig, PubApi, AdConfig and
 * AppConstants, so later code sees whatever initConfig left there, and the URLs built at its end
 * depend on the host chosen earlier in it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import prefs.AppPreferences;
import app.ads.AdConfig;
import app.ads.AppConstants;
import logcat.LogcatStrategy;
import app.logging.AppLog;
import app.logging.FormatStrategy;
import config.AppConfig;
import util.ActivityTracker;
import util.AppInfoUtil;
import util.AppUtils;
import util.CrashHandler;
import util.AndroidLogAdapter;
import util.PermissionHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.obmeren.channel.LibBaseApplication;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.saomiaowang.hksmqnw.R;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ScannerApplication extends LibBaseApplication {
    public Map<String, Integer> filterMap;
    public Map<String, Object> mParams = null;
    public static int app_type;

    /**
     * Filled in onCreate from the a5 string array; Arrays.asList gives a fixed-size list, so add
     * or remove throws.
     */
    public List<String> subjectList;

    /**
     * Order matters: logging first, then per-package API and channel values, price, dark mode, ad
     * ids with their later overrides, and finally URLs built from PubApi.HOST_COS, which must
     * follow the branches that change that host.
     */
    private void initConfig(){
        FormatStrategy.Builder builder = new FormatStrategy.Builder();
        builder.tag = "pdfscanner";
        builder.showThreadInfo = false;
        // Falls back to logcat output when the builder carries no log strategy.
        if (builder.logStrategy == null) {
            builder.logStrategy = new LogcatStrategy();
        }
        FormatStrategy config = new FormatStrategy(builder);
        AndroidLogAdapter logAdapter = new AndroidLogAdapter(config);
        // Appends to the shared logger list, so each call adds one more adapter.
        AppLog.logger.loggers.add(logAdapter);
        String appKey = AppConstants.appKey;
        if("com.document.cam.scanner.imagetotext".equals(PubBaseApplication.instance.getPackageName())){
            // This variant keeps the manifest channel as read; unlike the other branches it
            // applies no whitelist and no "oppo" default.
            AppConfig.channel = AppUtils.getChannel(PubBaseApplication.instance);
            AppLog.log("manifest channel:"+AppConfig.channel);
            AppConfig.rawChannel = AppConfig.channel;
            AppConstants.appKey = "YOUR_APP_KEY";
            AppConstants.appSecret = "YOUR_APP_SECRET";
            PubApi.API_SOURCE_APP = "";
            // String.format fills each base login template with the variant's suffix, here
            // "bqnsmw"; every branch does the same with its own suffix.
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "bqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "bqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "bqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "bqnsmw");
        }else if("com.camera.scanner.imagetotext.pdfcreator".equals(PubBaseApplication.instance.getPackageName())){
            // resetHOST is called after both host fields are assigned, so whatever it derives uses
            // the new values.
            PubApi.HOST = PubApi.HOST_FSTK;
            PubApi.HOST_COS = PubApi.HOST_COS_FSTK;
            PubApi.resetHOST();
            AppLog.log("x2----------------------"+PubApi.HOST);

            PubApi.API_SOURCE_APP = "cqnsmw";
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "cqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "cqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "cqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "cqnsmw");

            String channel = AppUtils.getChannel(PubBaseApplication.instance);
            AppConfig.channel = channel;
            // The whitelist check is a substring test on the joined string: "huawei_tf" passes,
            // "honor" becomes "oppo", an empty channel becomes "oppo", and a fragment such as
            // "wei" also passes.
            if(TextUtils.isEmpty(AppConfig.channel) || ! ("oppo,vivo,xiaomi,huawei,huawei_tf").contains(AppConfig.channel) ) {
                AppConfig.channel = "oppo";
            }
            // rawChannel keeps the unfiltered value even when channel was replaced by "oppo".
            AppConfig.rawChannel = channel;

        }else if ("com.document.cam.scanner.light".equals(PubBaseApplication.instance.getPackageName())){
            PubApi.API_SOURCE_APP = "dqnsmw";
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "dqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "dqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "dqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "dqnsmw");

            String channel = AppUtils.getChannel(PubBaseApplication.instance);
            AppConfig.channel = channel;
            if(TextUtils.isEmpty(AppConfig.channel) || ! ("oppo,vivo,xiaomi,huawei,huawei_tf").contains(AppConfig.channel) ) {
                AppConfig.channel = "oppo";
            }
            AppConfig.rawChannel = channel;
        }else if ("com.document.shijuan.scanner".equals(PubBaseApplication.instance.getPackageName())) {
            PubApi.API_SOURCE_APP = "sjsmw";
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "sjsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "sjsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "sjsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "sjsmw");

            String channel = AppUtils.getChannel(PubBaseApplication.instance);
            AppConfig.channel = channel;
            if (TextUtils.isEmpty(AppConfig.channel) || !("oppo,vivo,xiaomi,huawei,huawei_tf").contains(AppConfig.channel)) {
                AppConfig.channel = "oppo";
            }
            AppConfig.rawChannel = channel;
        }else if("com.obmeren.saomiaowang.jiujin".equals(PubBaseApplication.instance.getPackageName())){
            PubApi.HOST = PubApi.HOST_HAOKE;
            PubApi.HOST_COS = PubApi.HOST_COS_HAOKE;
            PubApi.resetHOST();
            AppLog.log("x2----------------------"+PubApi.HOST);

            PubApi.API_SOURCE_APP = "eqnsmw";
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "eqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "eqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "eqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "eqnsmw");

            String channel = AppUtils.getChannel(PubBaseApplication.instance);
            AppConfig.channel = channel;
            if(TextUtils.isEmpty(AppConfig.channel) || ! ("oppo,vivo,xiaomi,huawei,huawei_tf").contains(AppConfig.channel) ) {
                AppConfig.channel = "oppo";
            }
            AppConfig.rawChannel = channel;
        }else if ("com.obmeren.saomiaowang.hksmqnw".equals(PubBaseApplication.instance.getPackageName())) {
            // Uses the same hosts and the same "eqnsmw" suffix as the jiujin branch above.
            PubApi.HOST = PubApi.HOST_HAOKE;
            PubApi.HOST_COS = PubApi.HOST_COS_HAOKE;
            PubApi.resetHOST();

            PubApi.API_SOURCE_APP = "eqnsmw";
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "eqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "eqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "eqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "eqnsmw");

            String channel = AppUtils.getChannel(PubBaseApplication.instance);
            AppConfig.channel = channel;
            if (TextUtils.isEmpty(AppConfig.channel) || !("oppo,vivo,xiaomi,huawei,huawei_tf").contains(AppConfig.channel)) {
                AppConfig.channel = "oppo";
            }
            AppConfig.rawChannel = channel;
        }else if ("com.jiujin.dida.scanner".equals(PubBaseApplication.instance.getPackageName())){
            PubApi.HOST = PubApi.HOST_HAOKE;
            PubApi.HOST_COS = PubApi.HOST_COS_HAOKE;
            PubApi.resetHOST();

            PubApi.API_SOURCE_APP = "fqnsmw";
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "fqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "fqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "fqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "fqnsmw");

            String channel = AppUtils.getChannel(PubBaseApplication.instance);
            AppConfig.channel = channel;
            if (TextUtils.isEmpty(AppConfig.channel) || !("oppo,vivo,xiaomi,huawei,huawei_tf").contains(AppConfig.channel)) {
                AppConfig.channel = "oppo";
            }
            AppConfig.rawChannel = channel;

        }else {
            // Any package not matched above lands here: API_SOURCE_APP stays empty while the login
            // endpoints use the "aqnsmw" suffix.
            PubApi.API_SOURCE_APP = "";
            PubApi.API_LOGIN_WX = String.format(PubApi.API_LOGIN_WX_BASE, "aqnsmw");
            PubApi.API_LOGIN_UUID = String.format(PubApi.API_LOGIN_UUID_BASE, "aqnsmw");
            PubApi.API_LOGIN_PHONE = String.format(PubApi.API_LOGIN_PHONE_BASE, "aqnsmw");
            PubApi.API_LOGIN_ONECLICK = String.format(PubApi.API_LOGIN_ONECLICK_BASE, "aqnsmw");

            String channel = AppUtils.getChannel(PubBaseApplication.instance);
            AppConfig.channel = channel;
            if (TextUtils.isEmpty(AppConfig.channel) || !("oppo,vivo,xiaomi,huawei,huawei_tf").contains(AppConfig.channel)) {
                AppConfig.channel = "oppo";
            }
            AppConfig.rawChannel = channel;
        }

        AppConfig.price = "9.9元";
        // Strips the currency sign from the price, so "9.9元" gives "9.9".
        AppConfig.saveOneText = AppConfig.price.replace("元", "");
        AppConfig.productId = "qnsmw_zjz_one";

        //禁用深色模式
        if(AppConfig.shouldDisallowDark()) {
            // The false value is persisted, so the default of true below applies only when the key
            // was never written.
            SharedPreferences.Editor editor = AppPreferences.getInstance(this).store.editor;
            editor.putBoolean("isAllowDark", false);
            editor.apply();
        }
        // The screens follow the device's dark mode only while it is allowed.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.getInstance(this).store.getBoolean("isAllowDark", true)
                ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);

        // The first package clears all eleven ad ids; the other named branches set only appId,
        // interstitialId and nativeId and leave the remaining ids as they were.
        if("com.document.cam.scanner.imagetotext".equals(PubBaseApplication.instance.getPackageName())){
            AdConfig.appId = "";
            AdConfig.interstitialId = "";
            AdConfig.nativeId = "";
            AdConfig.rewardId = "";
            AdConfig.bannerId = "";
            AdConfig.openAdId = "";
            AdConfig.splashId = "";
            AdConfig.exitId = "";
            AdConfig.popupId = "";
            AdConfig.feedId = "";
            AdConfig.videoId = "";
        }else if("com.camera.scanner.imagetotext.pdfcreator".equals(PubBaseApplication.instance.getPackageName())){
            AdConfig.appId = "YOUR_AD_APP_ID_1";
            AdConfig.interstitialId = "YOUR_AD_SLOT_ID_1";
            AdConfig.nativeId = "YOUR_AD_SLOT_ID_1";
        }else if("com.document.cam.scanner.light".equals(PubBaseApplication.instance.getPackageName())){
            AdConfig.appId = "YOUR_AD_APP_ID_2";
            AdConfig.interstitialId = "YOUR_AD_SLOT_ID_2";
            AdConfig.nativeId = "YOUR_AD_SLOT_ID_2";
            // On the vivo channel this variant keeps its appId but switches to other interstitial
            // and native slots.
            if("vivo".equals(AppConfig.channel)) {
                AdConfig.interstitialId = "YOUR_AD_SLOT_ID_3";
                AdConfig.nativeId = "YOUR_AD_SLOT_ID_3";
            }
        }else if ("com.document.shijuan.scanner".equals(PubBaseApplication.instance.getPackageName())) {
            AdConfig.appId = "YOUR_AD_APP_ID_3";
            AdConfig.interstitialId = "YOUR_AD_SLOT_ID_4";
            AdConfig.nativeId = "YOUR_AD_SLOT_ID_4";
        }else if ("com.obmeren.saomiaowang.jiujin".equals(PubBaseApplication.instance.getPackageName())){
            AdConfig.appId = "YOUR_AD_APP_ID_4";
            AdConfig.interstitialId = "YOUR_AD_SLOT_ID_5";
            AdConfig.nativeId = "YOUR_AD_SLOT_ID_5";
        }else {
            // In the default branch a vivo channel sets no ids at all.
            if(!"vivo".equals(AppConfig.channel)) {
                AdConfig.appId = "YOUR_AD_APP_ID_5";
                AdConfig.interstitialId = "YOUR_AD_SLOT_ID_6";
                AdConfig.nativeId = "YOUR_AD_SLOT_ID_6";
            }
        }

        // Runs after the per-package assignments, so anything it sets replaces them; the
        // adDisabled step below runs last and wins over both.
        if (AppInfoUtil.getInstance(PubBaseApplication.instance).getAdMode() == 1){
            AdConfig.initIds();
        }

        if (AppConfig.adDisabled) {
            //广告ID全部置空处理
            AppLog.log("广告ID全部置空");
            // All eleven id fields are cleared, so no earlier assignment survives while ads are
            // disabled.
            AdConfig.appId = "";
            AdConfig.interstitialId = "";
            AdConfig.nativeId = "";
            AdConfig.bannerId = "";
            AdConfig.rewardId = "";
            AdConfig.openAdId = "";
            AdConfig.videoId = "";
            AdConfig.splashId = "";
            AdConfig.exitId = "";
            AdConfig.popupId = "";
            AdConfig.feedId = "";
        }

        if (AppConfig.isAutoDetectEnabled()) {//自动识别
            // Set only when auto detection is enabled; otherwise detectMode keeps whatever value
            // it already had.
            AppConstants.detectMode = "auto_detect";
        }

        // Each URL joins HOST_COS with a string resource, so for the pdfcreator package it starts
        // with HOST_COS_FSTK and for jiujin, hksmqnw and dida with HOST_COS_HAOKE.
        PubApi.YINSI = PubApi.HOST_COS + getString(R.string.g5);
        PubApi.XIEYI = PubApi.HOST_COS + getString(R.string.g2);
        PubApi.XIEYI_VIP = PubApi.HOST_COS  + getString(R.string.g4);
        PubApi.XIEYI_VIP_AUTO = PubApi.HOST_COS  + getString(R.string.g3);
        PubApi.XIEYI_FINISH_VIP_AUTO = PubApi.HOST_COS  + getString(R.string.g1);
        // The same pay-info URL is kept in both AppConfig and PubApi.
        AppConfig.apiPayInfo = PubApi.HOST_COS + getString(R.string.dc);
        PubApi.API_PAY_INFO = AppConfig.apiPayInfo;

        // Copies resource strings into static fields so code without a Context can read them; they
        // are read after applyStoredLocale in onCreate, so they take the resources in effect at
        // that point.
        AppConfig.textV2 = getString(R.string.v2);
        AppConfig.textV1 = getString(R.string.v1);
        AppConfig.textV3 = getString(R.string.v3);
        AppConfig.textB0 = getString(R.string.b0);
        AppConfig.textCc = getString(R.string.cc);
        AppConfig.textFi = getString(R.string.fi);

    }

    /**
     * Chooses READ_MEDIA_IMAGES only when both the device SDK and the app's target SDK are at
     * least TIRAMISU (33); for example a device at 34 with target 32 gets WRITE_EXTERNAL_STORAGE.
     */
    private void initPermission(){
        //判断手机Android 版本
        int sdkInt = Build.VERSION.SDK_INT;
        Log.d("pdfscanner", " ======Build.VERSION.SDK_INT :" + sdkInt + ", "+ AppUtils.getTargetSdkVersion(this));
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU && AppUtils.getTargetSdkVersion(this)>= Build.VERSION_CODES.TIRAMISU) {
            PermissionHolder.storagePermission = "android.permission.READ_MEDIA_IMAGES";
        }else{
            PermissionHolder.storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initConfig, which reads the package name through this instance.
        PubBaseApplication.instance = this;
        // The language chosen on My stays after a restart.
        ActivityTracker.applyStoredLocale(this);
        // Loaded before initConfig, so the string array comes from the resources in effect after
        // the locale step.
        subjectList = Arrays.asList(getResources().getStringArray(R.array.a5));

        initConfig();

        registerActivityLifecycleCallbacks(ActivityTracker.instance);
        CrashHandler.context = this;
        // The previous default handler is saved before the new one is installed; reversing the two
        // lines would save the new handler instead.
        CrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler.ExceptionHandler());
        // Replaces any earlier VM policy with one that enables no detections.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Context context = getApplicationContext();

        // Builds Picasso from the same parts (downloader, memory cache, identity transformer) and
        // installs it as the global singleton. A second onCreate, or any earlier singleton
        // creation, throws here.
        Picasso picasso = new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(context))
                .memoryCache(new LruCache(context))
                .requestTransformer(Picasso.RequestTransformer.IDENTITY)
                .build();
        Picasso.setSingletonInstance(picasso);

        //权限处理
        initPermission();
    }
}
