package com.obmeren.channel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.login.LoginPhone;
import com.me.maccount.PaySEventUtils;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;
import com.obmeren.saomiaowang.hksmqnw.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.ads.AdConfig;
import app.logging.AppLog;
import config.AppConfig;
import ocr.AdmobIntListener;

/**
 * Base of every screen: the screen's context for dialogs ({@link #mActivity}, the tab host when a
 * tab screen is hosted), the loading dialog, login and the VIP upsell.
 */
public class LibBaseActivity extends AppCompatActivity {
    /** The context for this screen's dialogs: the screen itself, or its host after reInit. */
    public Activity mActivity;
    public boolean isActive;
    public int themeColor;
    /** Which feature asked for VIP last (1 text, 2 excel, 5 paper, 21 watermark and work check). */
    public int vipType;
    public VipDialog dialogVipCheck;
    private Dialog loadingDialog;
    /** Whether one-click phone login can be offered (mobPreVerify). */
    public boolean oneClickLoginAvailable;
    /** The interstitial this screen loaded last (loadAdmobInt). */
    public AdmobIntListener admobIntListener;
    /** The WeChat handle of this screen's WeChat sign-in. */
    public IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /** A tab screen hosted in the main screen hands a Back it does not use to the host. */
    @Override
    public void onBackPressed() {
        if (isChild() && PubBaseMainActivity.activity != null) {
            PubBaseMainActivity.activity.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /** Status and navigation bar colours; screens set theirs. */
    public void initBar() {
    }

    /** Re-applies the skin colours; screens set theirs. */
    public void setSkin() {
    }

    /** Called after a login succeeded, to show the signed-in state. */
    public void loginSuccessRefreshView() {
    }

    /** A tab screen hosted in the main screen uses the host as its dialogs' context. */
    public void reInit(Activity host) {
        mActivity = host;
    }

    public void showLoginDialog(Context context) {
        login();
    }

    public boolean openLogin() {
        if (UserResultData.shouldShowLogin()) {
            login();
            return false;
        }
        return true;
    }

    /** Opens the login screen. */
    public void login() {
        startActivity(new Intent(this, LoginPhone.class));
    }

    /** The VIP page of the configured style (AppConfig.vipPageType: 10, 2, or any other). */
    public void openVipPage() {
        Class<?> page = AppConfig.vipPageType == 10 ? LibVipActivity3.class
                : AppConfig.vipPageType == 2 ? LibVipActivity2.class : LibVipActivity.class;
        startActivity(new Intent(this, page));
    }

    public void showVipDialog(String event) {
        showVipDialog(event, getString(R.string.a_v_content));
    }

    /** The VIP upsell for a feature the user has used up: OK opens the VIP page. */
    public void showVipDialog(String event, String content) {
        PaySEventUtils.onEvent(event);
        dialogVipCheck = new VipDialog(mActivity != null ? mActivity : this, R.layout.e9, true);
        dialogVipCheck.setTitle(getString(R.string.a_v_title));
        dialogVipCheck.setContent(content);
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onDone() {
                openVipPage();
            }
        });
        dialogVipCheck.show();
        dialogVipCheck.showCancel(true);
    }

    /** The "remove the watermark" upsell before a PDF is saved. */
    public void showSavePdfDialog(String event, VipDialog.DialogCheckDoneListner listener) {
        showVipDialog(event);
    }

    /**
     * Loads an interstitial for the slot (an empty slot takes the app's interstitial slot,
     * AdConfig.interstitialId) and shows it over the screen once cached; a tab screen's ad shows
     * over the tab host. The listener hears how the load went.
     */
    public void loadAdmobInt(Activity activity, String slotId, AdmobIntListener listener) {
        admobIntListener = listener;
        String codeId = slotId == null || slotId.isEmpty() ? AdConfig.interstitialId : slotId;
        listener.activity = activity.isChild() && PubBaseMainActivity.activity != null ? PubBaseMainActivity.activity : activity;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadFullScreenVideoAd(adSlot, listener);
    }

    /** Whether this screen's interstitial is loaded and not shown yet. */
    public boolean isAdmobIntersLoaded() {
        return admobIntListener != null && admobIntListener.ad != null && !admobIntListener.shown;
    }

    /** Shows this screen's loaded interstitial over the activity. */
    public void showAdmobIntersAd(Activity activity) {
        admobIntListener.shown = true;
        admobIntListener.ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
    }

    /**
     * Loads a full-screen ad for the slot and, when showWhenCached, shows it as soon as it is
     * ready (over the tab host for a tab screen). Its close calls {@link #adCloseCallback}. No ad
     * for a VIP or without a slot.
     */
    public void CN_initAndLoadNewChaAd(String codeId, final boolean showWhenCached) {
        if (codeId == null || codeId.isEmpty() || UserResultData.isVip()) {
            return;
        }
        final Activity host = isChild() && PubBaseMainActivity.activity != null ? PubBaseMainActivity.activity : this;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdSdk.getAdManager().createAdNative(getApplicationContext()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AppLog.log("ad error " + code + ": " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        adCloseCallback();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (showWhenCached && !host.isFinishing()) {
                    ad.showFullScreenVideoAd(host, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
                }
            }
        });
    }

    /** Called when a full-screen ad of {@link #CN_initAndLoadNewChaAd} closes. */
    public void adCloseCallback() {
    }

    /** Pictures prepared for a PDF (ImageDpiActivity's "to PDF") go to the PDF preview, to be saved or shared. */
    public void pickPhotosResult(java.util.List<String> paths) {
        Intent intent = new Intent(this, talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity.class);
        intent.putStringArrayListExtra("image_list", new java.util.ArrayList<>(paths));
        intent.putExtra("pdf_name", util.ActivityRegistry.getTimeStamp());
        startActivity(intent);
    }

    /**
     * Asks the one-click phone login service (a sign-in service) whether this device's number can
     * be used. The service is not part of this host, so one-click login is reported unavailable
     * and the screens keep the SMS-code login.
     */
    public void mobPreVerify(String appKey, String appSecret) {
        oneClickLoginAvailable = false;
    }

    /** The pay flow's answer: paid. Screens that sell something override it. */
    public void aliPaySuccess() {
        hiddenLoading();
    }

    /** The pay flow's answer: not paid, with the pay service's status. */
    public void aliPayFail(String payStatus) {
        hiddenLoading();
    }

    public void showLoading() {
        showLoadingText(getString(R.string.loading));
    }

    public void showLoadingText(String text) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mActivity != null ? mActivity : this);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
        }
        ((TextView) loadingDialog.findViewById(R.id.loading_text)).setText(text);
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hiddenLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
