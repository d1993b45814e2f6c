// Stand-in for the Pangle/CSJ ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    private final String codeId;

    /**
     * Keeps only the code id: the image size, express size, deep-link flag, orientation, load type
     * and mediation slot set on the builder are dropped, whereas the SDK's AdSlot carries them
     * into the ad request.
     */
    private AdSlot(Builder b) {
        this.codeId = b.codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private int imageWidth;
        private int imageHeight;
        private boolean supportDeepLink;
        private MediationAdSlot mediationAdSlot;
        private float expressWidth;
        private float expressHeight;
        private int orientation;
        private TTAdLoadType adLoadType;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            this.supportDeepLink = support;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot slot) {
            this.mediationAdSlot = slot;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            this.adLoadType = type;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
