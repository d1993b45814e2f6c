// Stand-in for the WeChat OpenSDK (not served by any registry): only the members this app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Makes the WeChat handle. WeChat is a sign-in service outside this host: a request is sent only
 * when the WeChat app is installed, the app id is registered and the request is well-formed, and
 * the stand-in has no WeChat to deliver it to, so sendReq answers false.
 */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                if (id == null || id.isEmpty() || !isWXAppInstalled()) {
                    return false;
                }
                registered = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || req == null || !req.checkArgs()) {
                    return false;
                }
                // No WeChat app answers in this host.
                return false;
            }
        };
    }
}
