// Stand-in for the Pangle/CSJ ad SDK (not served by any registry): only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** Base class the app extends to adjust the SDK's privacy behaviour; the stand-in reads nothing from it. */
public abstract class TTCustomController {
}
