/*
 * Shows a full-screen video ad page to non-VIP users and closes it on a timeout or when the user
 * comes back to it. onCreate posts a 6-second message to the WeakHandler. Unless the user is VIP,
 * it then asks the ad SDK to load a full-screen video, passing this activity to the listener.
 * handleMessage closes the page if adReady is still false when that message arrives. onStop and
 * onResume share the stopped flag, so the page finishes once it returns from the background.
 */
package com.obmeren.channel.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.UserResultData;

import app.ads.AdConfig;

import app.logging.AppLog;

import app.lorsaria.FullScreenVideoListener;

import app.handler.WeakHandler;

/**
 * 全屏视频广告页：非VIP用户加载穿山甲全屏视频广告，超时未展示或重新回到前台时关闭。
 */
public class TouTiaoSplashActivityNewCha extends Activity implements WeakHandler.Callback {

    public static final int defaultValue = 0x0000;
    /**
     * This activity is the handler's callback, so delayed messages are delivered to handleMessage
     * below.
     */
    public final WeakHandler handler = new WeakHandler(this);
    public boolean stopped; //页面是否已进入后台
    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenVideoAd;
    public boolean adReady = false;
    public boolean adCached = false;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (!adReady) {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public final void onResume() {
        // stopped is still false on the first resume after onCreate, so only a return from the
        // background closes the page.
        if (stopped) {
            // Clearing the queue first drops the pending timeout, so it cannot call finish a
            // second time.
            handler.removeCallbacksAndMessages(null);
            finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toutiao_splash2);
        findViewById(R.id.contain_layout).setVisibility(View.VISIBLE);

        // If adReady is still false when message 1 arrives, the page closes.
        // The timer is posted before the VIP check, so for VIP users, who load no ad, this timer
        // is what closes the page.
        handler.sendEmptyMessageDelayed(1, 6000); // 默认6秒

        String codeId = AdConfig.videoId;
        if (!UserResultData.isVip()) {
            // 创建TTAdNative对象
            AppLog.log("codeId:" + codeId);
            adNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,全屏视频场景，仅支持竖版广告
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(1) // 竖屏
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            adNative.loadFullScreenVideoAd(adSlot, new FullScreenVideoListener(this));
        }
    }
}
