// Stand-in for the Pangle/CSJ ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTFullScreenVideoAd {
    private static final long VIDEO_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private View adView;
    private boolean closed;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        this.listener = l;
    }

    /** Shows a placeholder over the activity's decor view; skip or 3 s of "playback" closes it. */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        adView = StubAdViews.build(activity, 0xFF212121, "视频广告 (stand-in)",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!closed && listener != null) {
                            listener.onAdVideoBarClick();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (closed) {
                            return;
                        }
                        if (listener != null) {
                            listener.onSkippedVideo();
                        }
                        close();
                    }
                });
        decor.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                if (listener != null) {
                    listener.onVideoComplete();
                }
                close();
            }
        }, VIDEO_MILLIS);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        StubAdViews.remove(adView);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
