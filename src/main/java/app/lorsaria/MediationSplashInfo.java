package app.lorsaria;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

/** The fallback splash slot for mediation: the app's own slot on the Pangle network. */
public final class MediationSplashInfo extends MediationSplashRequestInfo {
    public MediationSplashInfo(String slotId, String appId) {
        super("pangle", slotId, appId, "");
    }
}
