// Stand-in for the WeChat OpenSDK (not served by any registry): only the members this app calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {
    /** Registers the app id with WeChat; false when the id is empty or WeChat is not installed. */
    boolean registerApp(String appId);

    /** Whether WeChat is installed on this device. */
    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it cannot be sent (never sent here: no WeChat). */
    boolean sendReq(BaseReq req);
}
