package ad.nativeevent;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** A GDT video interstitial handed to the mediation layer: completion, errors and rewards go to caller. */
public final class VideoCallerHolder {
    public final UnifiedInterstitialAD ad;
    public Caller caller;

    public VideoCallerHolder(UnifiedInterstitialAD ad, Caller caller) {
        this.ad = ad;
        this.caller = caller;
        VideoAdListener listener = new VideoAdListener(this);
        ad.setMediaListener(listener);
        ad.setRewardListener(listener);
    }
}
