/*
 * Starts WeChat login once the user accepts the agreement. It records a click event, creates a
 * WeChat API object with AppConfig.weChatAppId and registers the app, and keeps that object on the
 * activity. It then sends an auth request for the snsapi_userinfo scope and sets the static
 * wechatLogin flag on LoginBindPhoneActivity.
 */
package app.rewardads;

import com.login.AgreementHelper;
import com.login.LoginBindPhoneActivity;
import com.me.maccount.PaySEventUtils;
import com.obmeren.channel.activity.LibBaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.AppConfig;

public final class WeChatLoginListener implements AgreementHelper.AgreeCallback {
    public final LibBaseActivity activity;

    public WeChatLoginListener(LibBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAgree() {
        LibBaseActivity libBaseActivity = this.activity;
        PaySEventUtils.onEvent("VIP_loginActivity_wx_click");
        libBaseActivity.wxApi = WXAPIFactory.createWXAPI(libBaseActivity, AppConfig.weChatAppId, true);
        libBaseActivity.wxApi.registerApp(AppConfig.weChatAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        libBaseActivity.wxApi.sendReq(req);
        LoginBindPhoneActivity.wechatLogin = true;
    }
}
