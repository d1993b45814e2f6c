package ad.nativeevent;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.banner2.UnifiedBannerView;

/** A received banner as handed to the mediation layer, which sets the caller its events go to. */
public final class BannerHolder {
    public final UnifiedBannerView view;
    public Caller caller;

    public BannerHolder(UnifiedBannerView view) {
        this.view = view;
    }
}
