/*
 * Shows a launch screen that first asks for privacy consent, then waits on two conditions before
 * leaving: an ad-source check and a remote config fetch. The flags checkAdFinished and
 * loadConfigFinished record the two conditions, and tryEnterApp does nothing until both are true.
 * Once both are set, it sets up analytics and crash reporting and chooses between a splash ad and
 * gotoMain. The ad path runs initSplashAd, which initializes and starts TTAdSdk with
 * SdkInitCallback, and showSplashAd then shows the ad in place of the icon layout. A handler
 * message with what 1 acts as a timeout that falls back to gotoMain.
 */
package com.obmeren.channel.ad;

import util.ActivityRegistry;
import util.AppInfoUtil;
import util.HttpHelper;
import util.ViewInflater;

import app.ocr.StringUtils;

import prefs.AppPreferences;

import app.systembars.NavBarHelper;
import app.systembars.StatusBarHelper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.ads.AdConfig;
import app.ads.AppConstants;

import app.logging.AppLog;

import app.lorsaria.AdFinishRunnable;
import app.lorsaria.AdCustomController;
import app.lorsaria.OaidListener;
import app.lorsaria.PrivacyPolicySpan;
import app.lorsaria.SdkInitCallback;
import app.lorsaria.SplashAdListener;
import app.lorsaria.UserAgreementSpan;

import app.config.AppSettings;
import app.config.ConfigCallback;

import app.handler.WeakHandler;

/**
 * Implements WeakHandler.Callback so messages posted to handler reach handleMessage.
 */
public class LibSplashActivity extends Activity implements WeakHandler.Callback {
    public FrameLayout splashContainer;
    public TTAdNative adNative;
    public final WeakHandler handler = new WeakHandler(this);
    /**
     * Set by the config response callback in startLaunchFlow. That callback is also invoked
     * directly when starting the request throws, so a failed fetch still sets this flag.
     */
    public boolean loadConfigFinished = false;
    /**
     * Set at once by startLaunchFlow for ad modes 0 and 1, and otherwise by onAdCheckFinished.
     */
    public boolean checkAdFinished = false;
    /**
     * While true, the what 1 timeout message no longer calls gotoMain.
     */
    public boolean mainStarted;
    public boolean adLoaded;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Picks the bottom-sheet consent dialog over the in-layout consent panel in onCreate. It
     * starts false, so the panel is used unless this is changed before onCreate reads it.
     */
    public boolean showPolicyDialog = false;
    /**
     * Callable off the UI thread: only the flag is set here, and the remaining work is posted to
     * AdFinishRunnable through runOnUiThread.
     */
    public static void onAdCheckFinished(final LibSplashActivity act){
        act.checkAdFinished = true;
        AppLog.log("finish ----------checkAdFinish ");
        act.runOnUiThread(new AdFinishRunnable(act));
    }
    /**
     * Returns without effect unless both flags are true. This lets either completion path call it
     * without first checking the other.
     */
    public static void tryEnterApp(final LibSplashActivity act){

        AppLog.log("CHECK_AD_FINISH:"+act.checkAdFinished+", loadConfigFinish"+act.loadConfigFinished);
        if(act.checkAdFinished && act.loadConfigFinished){
            final String key = AppConstants.umengKey;
            final String channel = AppSettings.channel;
            UMConfigure.init(act, AppSettings.umengAppKey, channel , UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);//支持多进程打点
            // Crash-reporting setup errors are swallowed so they cannot stop the launch.
            try{
                CrashReport.initCrashReport(act, AppSettings.buglyAppId, false);
                CrashReport.setIsDevelopmentDevice(act, false);
            }catch(Throwable e){}

            // Two package names, the second only together with one channel value, skip ads before
            // any VIP check is made.
            if("com.document.cam.scanner.imagetotext".equals(PubBaseApplication.instance.getPackageName())){ //国内华为市场
                AppLog.log("V1华为市场/不允许展示广告的版本 ： 不展示广告，直接进入");
                act.gotoMain();
            }else if("com.document.cam.scanner".equals(PubBaseApplication.instance.getPackageName()) && "oppo".equals(AppSettings.channel)){
                AppLog.log("V1 OPPO不展示广告");
                act.gotoMain();
            }else {//正常版本
                // Route order: an all-time VIP still gets the ad unless the stored close_ads value
                // is 1, and any other VIP skips it. A non-VIP gets the ad when splashAdEnabled is
                // false, or when it is true and the ad mode is 1. For example, splashAdEnabled
                // true with ad mode 0 goes to gotoMain.
                if (UserResultData.isAllTimeVip(act)) {
                    boolean isAdClosed = AppPreferences.getInstance(act).store.getInt("close_ads", 0) == 1;
                    if (isAdClosed) {
                        act.gotoMain();
                    } else {
                        LibAppOpenManager appAdManager = new LibAppOpenManager(PubBaseApplication.instance);
                        act.initSplashAd();
                    }
                } else if (UserResultData.isVip()) {//VIP，不展示广告
                    act.gotoMain();
                } else if (AppSettings.splashAdEnabled) {
                    if (AppInfoUtil.getInstance(act).getAdMode() == 1) {
                        // The ad ids are reloaded before the ad is set up on this branch.
                        AdConfig.initIds();
                        LibAppOpenManager appAdManager = new LibAppOpenManager(PubBaseApplication.instance);
                        act.initSplashAd();
                    } else {
                        act.gotoMain();
                    }
                } else {
                    LibAppOpenManager appAdManager = new LibAppOpenManager(PubBaseApplication.instance);
                    act.initSplashAd();
                }
            }
        }
    }

    /**
     * A null ad or container falls back to gotoMain instead of showing anything.
     */
    public static void showSplashAd(LibSplashActivity act, CSJSplashAd ad, FrameLayout container) {
        if (ad != null && container != null) {
            act.findViewById(R.id.layout_icon).setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            ad.setSplashAdListener(new SplashAdListener(act));
            ad.showSplashView(container);
        } else {
            act.gotoMain();
        }
    }

    /**
     * Reads the installed versionCode and uses 0 if the package lookup fails. It then formats the
     * code with StringUtils.buildVersion for the blockedVersions check below.
     */
    public final void initSplashAd(){
        int code;
        try {
            code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            code = 0;
        }
        final String versionCode = StringUtils.buildVersion(new StringBuilder(), code, "");
        // An empty blockedVersions list leaves the ad mode unchanged. Otherwise, any version not
        // among the list's version codes (split at anything but digits) switches to ad mode 1 and
        // reloads the ids.
        if(!TextUtils.isEmpty(AppSettings.blockedVersions)){
            if( !java.util.Arrays.asList(AppSettings.blockedVersions.split("\\D+")).contains(versionCode)) {
                AppInfoUtil.getInstance(LibSplashActivity.this).setAdMode(1);
                AdConfig.initIds();
            }
        }

        // With no app id, no ad can be requested, so the launch goes straight to gotoMain.
        // Otherwise TTAdSdk is initialized, then started with SdkInitCallback, and the splash
        // container is made visible.
        if(TextUtils.isEmpty(AdConfig.appId)){
            gotoMain();
        }else{
            if(!android.text.TextUtils.isEmpty(AdConfig.appId)) {
                TTAdSdk.init(this,
                        new TTAdConfig.Builder()
                                .appId(AdConfig.appId)
                                .appName(getString(R.string.app_name))
                                .useMediation(AppSettings.mediationEnabled)//用于判断是否集成聚合 SDK
                                .titleBarTheme(1)
                                .allowShowNotify(true)
                                .debug(false)
                                .directDownloadNetworkType(4, 3)//允许直接下载的网络状态集合，用于下载弹窗
                                .supportMultiProcess(false)
                                .customController(new AdCustomController())
                                .build());
                // start runs only after init has been given the config built above.
                TTAdSdk.start(new SdkInitCallback(LibSplashActivity.this));
            }
            findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only logs here. It is not final, so a subclass can override it.
     */
    public void gotoMain(){
        AppLog.log("gotomain...");
    }
    /**
     * Empty hook that runs first in startLaunchFlow, before any ad-mode or config work.
     */
    public void onPrepareLaunch(){}
    /**
     * Starts both conditions that tryEnterApp waits for: the ad-source check, settled by ad mode,
     * and the remote config fetch.
     */
    public final void startLaunchFlow(){
        onPrepareLaunch();

            final int adMode = AppInfoUtil.getInstance(this).getAdMode();
            // Modes 0 and 1 need no lookup, so the flag is set at once, and mode 1 also reloads
            // the ad ids. Any other mode requests the OAID and leaves checkAdFinished false for
            // now.
            if (adMode == 0) {
                checkAdFinished = true;
            } else if (adMode == 1) {
                AdConfig.initIds();
                checkAdFinished = true;
            } else {
                AppLog.log("开始检查是否来自广告 ====  ");
                UMConfigure.getOaid(this, new OaidListener(this));
            }
            // Whatever the response or error, this marks the config as loaded and retries
            // tryEnterApp on the UI thread.
            final HttpHelper.ResponseCallback callback = new HttpHelper.ResponseCallback() {
                @Override
                public void onResponse(final String res, Throwable throwable) {
                    final Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            AppLog.log("finish ----------startLoadConfig ");
                            loadConfigFinished = true;
                            tryEnterApp(LibSplashActivity.this);
                        }
                    };
                    LibSplashActivity.this.runOnUiThread(run);
                }
            };
            // If starting the request throws, the callback is called with nulls so
            // loadConfigFinished still gets set.
            try {
                AppLog.log("getConfig:"+AppSettings.configUrl);
                HttpHelper.get(AppSettings.configUrl, new ConfigCallback(callback));
            }catch(final Throwable e){
                callback.onResponse(null, null);
            }
    }

    /**
     * Applies a channel override and the window styling, then sets the layout. If consent is
     * already stored, the launch flow starts at once. Otherwise a consent UI is shown where
     * accepting stores consent and starts the flow, and declining finishes the activity.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This channel forces ad mode 1 before startLaunchFlow reads the mode.
        if ("baidu_tf".equals(AppSettings.channel)) {
            AppInfoUtil.getInstance(LibSplashActivity.this).setAdMode(1);
        }
        ActivityRegistry.applyStatusBar(this, AppPreferences.getInstance(this).getStatusBarStyle());
        StatusBarHelper.setLightStatusBar(getWindow(), false);

        StatusBarHelper.setTransparent(this.getWindow());
        NavBarHelper.setLightNavigationBar(this.getWindow(), false);
        StatusBarHelper.setStatusBarColor(this, ViewInflater.getColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewInflater.getColor(this, "color_toolbar_top"));

        setContentView(R.layout.activity_toutiao_splash_x);
        final String appName = getString(R.string.app_name);
        // Removes that word from the displayed title whenever the app name contains it.
        if(appName.contains("免费")) {
            ((TextView) findViewById(R.id.text_title)).setText(appName.replace("免费", ""));
        }
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);

        boolean isAgree = AppInfoUtil.getInstance(this).getBoolean("policy_agree", false);
                if (isAgree) {
                    startLaunchFlow();
                }else if(showPolicyDialog){
                    final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
                    View view = getLayoutInflater().inflate(R.layout.dialog_privacy_v5, null);
                    view.setBackgroundResource(R.drawable.rounded_dialog_background);

                    dialog.setContentView(view);
                    // The behavior comes from the view's parent, which exists only after
                    // setContentView. It is expanded so the whole text shows at once.
                    BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    dialog.setCancelable(false);  // 返回键无法取消
                    dialog.setCanceledOnTouchOutside(false);  // 点击外部无法取消

                    dialog.show();
                    view.findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Consent is stored before the flow starts, so later launches skip
                            // this dialog.
                            AppInfoUtil.getInstance(LibSplashActivity.this).putBoolean("policy_agree", true);
                            startLaunchFlow();
                            dialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LibSplashActivity.this.finish();
                        }
                    });
                    TextView textView = view.findViewById(R.id.tv_content);
                    String msg = "欢迎使用" + appName + "，在您使用的时候，需要连接网络，产生的流量费用请咨询当地运营商。在使用" + appName + "前，请认真阅读《用户协议》和《隐私政策》。您需要同意并接受全部条款后再开始我们的服务。";
                    SpannableString spannableString = new SpannableString(msg);

                    // Each span covers 4 characters, the length of its searched term. The ranges
                    // only match while msg contains exactly these terms.
                    int startIndex1 = msg.indexOf("用户协议");  // 用户协议
                    int startIndex2 = msg.indexOf("隐私政策");  // 隐私政策

                    spannableString.setSpan(new UserAgreementSpan(this), startIndex1, startIndex1 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new PrivacyPolicySpan(this), startIndex2, startIndex2 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    textView.setText(spannableString);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Consent panel built into the splash layout, hidden again once the user
                    // accepts.
                    final View ppView = findViewById(R.id.splash_ppi);
                    ppView.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppInfoUtil.getInstance(LibSplashActivity.this).putBoolean("policy_agree", true);
                            startLaunchFlow();
                            ppView.setVisibility(View.GONE);
                        }
                    });
                    findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LibSplashActivity.this.finish();
                        }
                    });
                    TextView textView = findViewById(R.id.textview_msg_title);
                    String msg = getString(R.string.pp_title_welcome) + appName + getString(R.string.pp_title);
                    SpannableString spannableString = new SpannableString(msg);

                    // Each term gets an underline, a click span and a color span over one range
                    // found with indexOf in msg. The terms must appear in the assembled string for
                    // these ranges to be valid.
                    final String agreementTerm = getString(R.string.pp_m1);
                    final String privacyTerm = getString(R.string.pp_m2);

                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    spannableString.setSpan(underlineSpan, msg.indexOf(agreementTerm), msg.indexOf(agreementTerm) + agreementTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置下划线
                    spannableString.setSpan(new UserAgreementSpan(this), msg.indexOf(agreementTerm), msg.indexOf(agreementTerm) + agreementTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new ForegroundColorSpan(ViewInflater.getColor(this,"color_main_function")), msg.indexOf(agreementTerm), msg.indexOf(agreementTerm) + agreementTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    UnderlineSpan underlineSpan2 = new UnderlineSpan();
                    spannableString.setSpan(underlineSpan2, msg.indexOf(privacyTerm), msg.indexOf(privacyTerm) + privacyTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置下划线
                    spannableString.setSpan(new PrivacyPolicySpan(this), msg.indexOf(privacyTerm), msg.indexOf(privacyTerm) + privacyTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    spannableString.setSpan(new ForegroundColorSpan(ViewInflater.getColor(this,"color_main_function")), msg.indexOf(privacyTerm), msg.indexOf(privacyTerm) + privacyTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    textView.setText(spannableString);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());

                    ((TextView) findViewById(R.id.textview_msg)).setText(R.string.pp_msg);
                }
    }

    /**
     * A what 1 message counts as the launch timeout and calls gotoMain unless mainStarted is
     * already true.
     */
    @Override
    public final void handleMessage(final Message msg) {
        if(msg.what == 1 && !mainStarted){
            gotoMain();//time out
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Reapplies the skin to the decor view on every resume, not just once at creation.
     */
    @Override
    public final void onResume(){
        super.onResume();
        final Window window = getWindow();
        ViewInflater.applySkin(this, window.getDecorView());
    }


}
