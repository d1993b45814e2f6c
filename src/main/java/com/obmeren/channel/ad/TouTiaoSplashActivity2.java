/*
 * Loads and shows a splash ad on its own screen, and closes the screen when no ad is available.
 * onCreate chooses a mediated or a plain load by AppSettings.mediationEnabled. It also posts a
 * what 1 message delayed by 6000 ms, which finishes the screen through finishIfNoAd unless
 * adLoaded is true by then. The listeners are built with this activity, and showSplashAd attaches
 * SplashAdEventListener to the ad it displays.
 */
package com.obmeren.channel.ad;

import util.ActivityRegistry;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.obmeren.cnlib.R;

import app.ads.AdConfig;

import app.logging.AppLog;

import app.lorsaria.MediationSplashInfo;
import app.lorsaria.SplashAdEventListener;
import app.lorsaria.SplashRenderListener;
import app.lorsaria.TouTiaoSplashListener;

import app.config.AppSettings;

import app.handler.WeakHandler;

public class TouTiaoSplashActivity2 extends Activity implements WeakHandler.Callback {
  public   FrameLayout splashContainer;
    public TTAdNative adNative;
    public   boolean adLoaded;
    /**
     * Delivers the delayed what 1 message posted in onCreate to handleMessage.
     */
    public   final WeakHandler handler = new WeakHandler(this);
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("oncreate ---------------------------------");
        setContentView(R.layout.activity_toutiao_splash_x);
        findViewById(R.id.contain_layout).setVisibility(View.VISIBLE);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        // The timeout is posted before loading starts, so an empty id or a slow load still ends
        // the screen after 6000 ms.
        handler.sendEmptyMessageDelayed(1, 6000);
        AppLog.log("loadAd=======");
        // The mediated path uses a fixed code id and a MediationSplashInfo built from
        // AdConfig.interstitialId and AdConfig.appId. The plain path is keyed by
        // AdConfig.nativeId, and an empty nativeId finishes the screen at once.
        if (AppSettings.mediationEnabled) {
            AppLog.log("---加载聚合广告---");
            final String codeId = "103092882";
            if (TextUtils.isEmpty(codeId)) {
                finishIfNoAd();
            } else {
                // This path keeps the ad native in a local variable, so the adNative field is not
                // set here.
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
                // The accepted image size is the full display size in pixels.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setImageAcceptedSize(
                                getApplicationContext().getResources().getDisplayMetrics().widthPixels,
                                getApplicationContext().getResources().getDisplayMetrics().heightPixels
                        )
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setMediationSplashRequestInfo(new MediationSplashInfo(AdConfig.interstitialId , AdConfig.appId))
                                .build())
                        .build();
                adNative.loadSplashAd(adSlot, new TouTiaoSplashListener(this), 6000);
            }
        } else {
            if (TextUtils.isEmpty(AdConfig.nativeId)) {
                finishIfNoAd();
            } else {
                AppLog.log("---加载非聚合开屏广告---");
                adNative = TTAdSdk.getAdManager().createAdNative(this);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(AdConfig.nativeId) //广告ID
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(ActivityRegistry.getScreenWidth(this), ActivityRegistry.getScreenHeight(this))
                        .build();
                // Both loads pass 6000 ms as the SDK timeout, the same delay as the handler
                // message.
                adNative.loadSplashAd(adSlot, new SplashRenderListener(this), 6000);
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // While adLoaded is true, the timeout message does nothing.
        if (msg.what == 1) {
            if (!adLoaded) {
                finishIfNoAd();
            }
        }
    }

    /**
     * 展示广告
     *
     * @param ad
     */
    public static void showSplashAd(TouTiaoSplashActivity2 that,CSJSplashAd ad, FrameLayout container) {
        // Clearing adLoaded makes a missing ad or container always finish the screen.
        if (ad == null || container == null) {
            that.adLoaded = false;
            that.finishIfNoAd();
            return;
        }
        // Swaps the icon layout for the ad container before showing the ad.
        that.findViewById(R.id.layout_icon).setVisibility(View.GONE);
        that.splashContainer.setVisibility(View.VISIBLE);
        ad.setSplashAdListener(new SplashAdEventListener(that));
        ad.showSplashView(container);
    }

    /**
     * Finishes only while adLoaded is false, then clears LibAppOpenManager.adShowing.
     */
    public final void finishIfNoAd() {
        if (!this.adLoaded) {
            this.finish();
            LibAppOpenManager.adShowing = false;
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
