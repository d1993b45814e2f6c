package ad.nativeevent;

import android.app.Activity;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * One GDT banner loaded for the mediation layer: the banner view, the caller that hears how the
 * load went, and the holder handed back to it once the banner is received.
 */
public final class BannerSlot {
    public final Caller receiveCaller;
    public final UnifiedBannerView view;
    public BannerHolder holder;

    /** Starts loading the banner of slot posId; BannerAdListener relays its events. */
    public BannerSlot(Activity activity, String posId, Caller receiveCaller) {
        this.receiveCaller = receiveCaller;
        this.view = new UnifiedBannerView(activity, posId, new BannerAdListener(this));
        this.view.loadAD();
    }

    /** Reports a failed load to the receive caller, the error wrapped in AdErrorBridge under 50006. */
    public static void reportNoAd(BannerSlot slot, AdError error) {
        if (slot.receiveCaller != null) {
            slot.receiveCaller.call(60010, MediationValueSetBuilder.create().add(50006, new AdErrorBridge(error)).build(), null);
        }
    }
}
