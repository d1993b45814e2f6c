// Stand-in for the Pangle/CSJ ad SDK (not served by any registry): what its two video ads share.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** Shows a placeholder over the activity's decor view; skip or 3 s of "playback" closes it. */
abstract class StubVideoAd<L extends StubVideoAd.Listener> {
    private static final long VIDEO_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    L listener;
    private View adView;
    private boolean closed;

    /** The calls both video ads' listeners take. */
    interface Listener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    /** Called after onVideoComplete when the video was watched to the end. */
    void onWatched() {
    }

    void show(Activity activity, int color, String label) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        adView = StubAdViews.build(activity, color, label, v -> {
            if (!closed && listener != null) {
                listener.onAdVideoBarClick();
            }
        }, v -> end(false));
        decor.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(() -> end(true), VIDEO_MILLIS);
    }

    private void end(boolean watched) {
        if (closed) {
            return;
        }
        if (listener != null && watched) {
            listener.onVideoComplete();
            onWatched();
        } else if (listener != null) {
            listener.onSkippedVideo();
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        StubAdViews.remove(adView);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
