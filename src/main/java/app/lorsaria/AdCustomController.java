package app.lorsaria;

import com.bytedance.sdk.openadsdk.TTCustomController;

/** The app's privacy controls handed to the ad SDK at init; it keeps the SDK's defaults. */
public final class AdCustomController extends TTCustomController {
}
