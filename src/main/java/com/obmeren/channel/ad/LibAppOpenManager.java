package com.obmeren.channel.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obmeren.publicklib.model.UserResultData;

import app.ads.AdConfig;

/**
 * The app-open ad: once the splash has set up ads, each return of the app from the background
 * shows a splash ad (TouTiaoSplashActivity2) to users who are not VIP. {@link #adShowing} is set
 * while that screen is up.
 */
public class LibAppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static boolean adShowing;
    private static Application registeredOn;
    private int startedActivities;
    private boolean inBackground;

    public LibAppOpenManager(Application application) {
        if (registeredOn != application) {
            registeredOn = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (inBackground && !adShowing && !(activity instanceof LibSplashActivity) && !(activity instanceof TouTiaoSplashActivity2)
                && !UserResultData.isVip() && !TextUtils.isEmpty(AdConfig.nativeId)) {
            adShowing = true;
            activity.startActivity(new Intent(activity, TouTiaoSplashActivity2.class));
        }
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
