/*
 * Relays native ad clicks and exposures to the container's Caller, logging each and sending a
 * fixed numeric code with no payload; error and status-change events do nothing.
 */
package ad.nativeevent;

import util.SdkUtils;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public final class NativeAdEventForwarder implements NativeADEventListener {
    public final NativeAdContainer adContainer;

    public NativeAdEventForwarder(NativeAdContainer container) {
        this.adContainer = container;
    }

    @Override
    public final void onADClicked() {
        SdkUtils.log("onADClicked");

        // The callback is read from the container on each event, so one assigned after
        // construction is still used; when it is null the event is only logged.
        Caller callback = adContainer.callback;
        if (callback != null) {
            callback.call(60004, null, Void.class);
        }
    }

    @Override
    public final void onADError(AdError error) {
        // 错误回调接口
    }

    @Override
    public final void onADExposed() {
        SdkUtils.log("onADExposed");
        Caller callback = adContainer.callback;
        if (callback != null) {
            callback.call(60009, null, Void.class);
        }
    }

    @Override
    public final void onADStatusChanged() {
        // 广告状态变化接口
    }
}
