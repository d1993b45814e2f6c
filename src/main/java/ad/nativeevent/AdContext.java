package ad.nativeevent;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** A GDT native ad handed to the mediation layer: its click and exposure go to caller. */
public final class AdContext {
    public final NativeUnifiedADData ad;
    public Caller caller;

    public AdContext(NativeUnifiedADData ad, Caller caller) {
        this.ad = ad;
        this.caller = caller;
        ad.setNativeAdEventListener(new AdContextEventForwarder(this));
    }
}
