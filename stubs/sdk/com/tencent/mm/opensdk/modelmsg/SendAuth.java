// Stand-in for the WeChat OpenSDK (not served by any registry): only the members this app calls.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The WeChat sign-in (authorization) request. */
public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** The permissions asked for, e.g. "snsapi_userinfo". */
        public String scope;
        /** Echoed back with the answer, so the app can match it to its request. */
        public String state;

        @Override
        public boolean checkArgs() {
            return scope != null && !scope.isEmpty() && scope.length() <= 1024
                    && (state == null || state.length() <= 1024);
        }
    }
}
