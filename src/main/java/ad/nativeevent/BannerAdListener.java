/*
 * Relays banner callbacks from a UnifiedBannerView to a mediation layer, using Caller objects
 * reached through a shared BannerSlot. When onADReceive runs, it wraps the slot's view in a
 * BannerHolder and stores it on the slot. After that, the click, close, exposure and
 * leave-application events each send their own fixed code through the holder's caller. Before a
 * holder exists, or while its caller is null, those events are only logged.
 */
package ad.nativeevent;

import util.SdkUtils;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public final class BannerAdListener implements UnifiedBannerADListener {
    /**
     * The listener reads from this slot and, in onADReceive, writes its holder field, so the slot
     * must be the one that owns the banner view.
     */
    public final BannerSlot slot;

    public BannerAdListener(final BannerSlot slot) {
        this.slot = slot;
    }

    @Override
    public final void onADClicked() {
        SdkUtils.log("onADClicked ");
        // The holder stays null until onADReceive has seen a non-null view, so any earlier event
        // only logs.
        final BannerHolder holder = this.slot.holder;
        if (holder != null) {
            final Caller caller = holder.caller;
            if (caller != null) {
                caller.call(60004, null, Void.class);
            }
        }

    }

    @Override
    public final void onADClosed() {
        SdkUtils.log("onADClosed ");
        final BannerHolder holder = this.slot.holder;
        if (holder != null) {
            final Caller caller = holder.caller;
            if (caller != null) {
                caller.call(60006, null, Void.class);
            }
        }

    }

    @Override
    public final void onADExposure() {
        SdkUtils.log("onADExposure ");
        final BannerHolder holder = this.slot.holder;
        if (holder != null) {
            final Caller caller = holder.caller;
            if (caller != null) {
                caller.call(60009, null, Void.class);
            }
        }

    }

    @Override
    public final void onADLeftApplication() {
        SdkUtils.log("onADLeftApplication ");
        final BannerHolder holder = this.slot.holder;
        if (holder != null) {
            final Caller caller = holder.caller;
            if (caller != null) {
                caller.call(60012, null, Void.class);
            }
        }

    }

    @Override
    public final void onADReceive() {
        SdkUtils.log("onADReceive");
        // With no receiveCaller, nothing is built and no holder is created, so every later event
        // only logs.
        if (this.slot.receiveCaller != null) {
            final MediationValueSetBuilder builder = MediationValueSetBuilder.create();
            final UnifiedBannerView view = this.slot.view;
            if (view != null) {
                // If the view is null, the holder keeps its earlier value, which may be null, and
                // that value is still added to the builder below.
                this.slot.holder = new BannerHolder(view);
            }
            // Hand the wrapped banner back to the mediation layer
            builder.add(50005, this.slot.holder);
            this.slot.receiveCaller.call(60008, builder.build(), null);
        }
    }

    @Override
    public final void onNoAD(final AdError error) {
        SdkUtils.log("onNoAD adError = " + error);
        // Failure handling is passed to the slot's static helper along with this slot.
        BannerSlot.reportNoAd(this.slot, error);
    }
}
