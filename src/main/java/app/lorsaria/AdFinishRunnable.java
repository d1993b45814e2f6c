package app.lorsaria;

import com.obmeren.channel.ad.LibSplashActivity;

/** Runs on the UI thread once the ad check is done: the splash tries to enter the app. */
public final class AdFinishRunnable implements Runnable {
    public final LibSplashActivity activity;

    public AdFinishRunnable(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LibSplashActivity.tryEnterApp(activity);
    }
}
