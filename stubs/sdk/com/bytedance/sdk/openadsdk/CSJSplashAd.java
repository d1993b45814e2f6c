// Stand-in for the Pangle/CSJ ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a locally built placeholder instead of a creative the SDK has downloaded, and closes after
 * a fixed 3 seconds.
 */
public class CSJSplashAd {
    private static final long COUNTDOWN_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private View adView;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener splashAdListener) {
        this.listener = splashAdListener;
    }

    /** Shows a placeholder filling the container; closes on skip (type 1) or after 3 s (type 2). */
    public void showSplashView(ViewGroup container) {
        if (container == null) {
            // Nothing to show in: end at once so a waiting screen moves on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close(2);
                }
            }, 0);
            return;
        }
        adView = StubAdViews.build(container.getContext(), 0xFF3F51B5, "广告 (stand-in)",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!closed && listener != null) {
                            listener.onSplashAdClick(CSJSplashAd.this);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close(1);
                    }
                });
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close(2);
            }
        }, COUNTDOWN_MILLIS);
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        StubAdViews.remove(adView);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
