package ad.nativeevent;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** A GDT native ad handed to the mediation layer: its click and exposure go to callback. */
public final class NativeAdContainer {
    public final NativeUnifiedADData ad;
    public Caller callback;

    public NativeAdContainer(NativeUnifiedADData ad, Caller callback) {
        this.ad = ad;
        this.callback = callback;
        ad.setNativeAdEventListener(new NativeAdEventForwarder(this));
    }
}
