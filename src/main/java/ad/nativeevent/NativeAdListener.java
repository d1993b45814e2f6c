/*
 * Relays native ad events from the ad SDK to the Caller in a shared CallerHolder: exposure and
 * click are logged and forwarded with no payload, while status changes and errors are ignored.
 */
package ad.nativeevent;

import util.SdkUtils;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public final class NativeAdListener implements NativeADEventListener {

    public final CallerHolder nativeHolder;

    public NativeAdListener(CallerHolder nativeHolder) {
        this.nativeHolder = nativeHolder;
    }

    /**
     * 广告状态改变回调
     */
    @Override
    public final void onADStatusChanged() {
    }

    /**
     * 广告出错回调
     */
    @Override
    public final void onADError(AdError error) {
    }

    /**
     * 广告曝光回调
     */
    @Override
    public final void onADExposed() {
        SdkUtils.log("onADExposed");
        // The caller is read from the holder on each event, so one set after construction still
        // gets it; while it is null, the event is only logged.
        final Caller notifyCaller = nativeHolder.caller;
        if (notifyCaller != null) {
            notifyCaller.call(60009, null, Void.class);
        }
    }

    /**
     * 广告被点击的回调
     */
    @Override
    public final void onADClicked() {
        SdkUtils.log("onADClicked");
        final Caller notifyCaller = nativeHolder.caller;
        if (notifyCaller != null) {
            notifyCaller.call(60004, null, Void.class);
        }
    }
}
