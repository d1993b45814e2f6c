package ad.nativeevent;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** A GDT native ad handed to the mediation layer: its click and exposure go to caller. */
public final class CallerHolder {
    public final NativeUnifiedADData ad;
    public Caller caller;

    public CallerHolder(NativeUnifiedADData ad, Caller caller) {
        this.ad = ad;
        this.caller = caller;
        ad.setNativeAdEventListener(new NativeAdListener(this));
    }
}
