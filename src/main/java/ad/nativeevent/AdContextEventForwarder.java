/*
 * Forwards native ad exposure and click callbacks to the Caller held in a shared AdContext, each
 * as a numeric code with no arguments, after logging it; error and status-change callbacks do
 * nothing.
 */
package ad.nativeevent;

import util.SdkUtils;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public final class AdContextEventForwarder implements NativeADEventListener {

    /**
     * The caller is read from this context at each event rather than being kept here.
     */
    public final AdContext holder;

    public AdContextEventForwarder(AdContext adHolder) {
        this.holder = adHolder;
    }

    @Override
    public final void onADExposed() {
            SdkUtils.log("onADExposed");
            Caller caller = holder.caller;
            // With no caller, the event is only logged.
            if (caller != null) {
                caller.call(60009, null, Void.class);
            }
    }

    @Override
    public final void onADClicked() {
        SdkUtils.log("onADClicked");
        Caller caller = holder.caller;
        if (caller != null) {
            caller.call(60004, null, Void.class);
        }
    }

    @Override
    public final void onADError(AdError adError) {
    }

    @Override
    public final void onADStatusChanged() {
        //no-op
    }


}
