// Stand-in for the Pangle/CSJ ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Answers loads after TTAdSdk.loadDelayMillis on the main looper; never touches the network. */
final class StubAdNative implements TTAdNative {
    private final Handler handler = new Handler(Looper.getMainLooper());

    StubAdNative(Context context) {
    }

    /**
     * Answers from a main-looper timer instead of a network request: a load slower than
     * timeoutMillis fails with code 23, otherwise a non-empty code id succeeds, whereas the SDK
     * can also fail when no ad is filled.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeoutMillis) {
        final String codeId = adSlot == null ? null : adSlot.getCodeId();
        final long delay = TTAdSdk.loadDelayMillis;
        if (delay > timeoutMillis) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSplashLoadFail(new CSJAdError(23, "load timeout"));
                    }
                }
            }, timeoutMillis);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(codeId)) {
                    listener.onSplashLoadFail(new CSJAdError(40006, "empty code id"));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd();
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        }, delay);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        final String codeId = adSlot == null ? null : adSlot.getCodeId();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(codeId)) {
                    listener.onError(40006, "empty code id");
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        }, TTAdSdk.loadDelayMillis);
    }
}
