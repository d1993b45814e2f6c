/*
 * First-run guide screen: if the user counts as logged out, it first tries an automatic login
 * keyed by the device UUID, then shows an auto-playing banner of guide pages from GuideBean. The
 * next button clears the first-open preference and moves on to LibVipActivity3.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.LoginCallback;
import app.sdk.CmccSdkHelper;

import util.ApiCalls;
import util.AppInfoUtil;

import android.os.Bundle;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.GuideBean;

import com.gyf.immersionbar.ImmersionBar;
import com.me.maccount.UUIDUtil;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;
import com.zhouwei.mzbanner.MZBannerView;

import app.ads.AdConfig;
import app.logging.AppLog;

public class GuideActivity extends BaseActivity {

    public MZBannerView bannerView;

    class NextClickListener implements View.OnClickListener {
        NextClickListener() {
        }

        @Override
        public void onClick(View view) {
            GuideActivity activity = GuideActivity.this;
            // Clearing "_key_first_open" marks the guide as seen; apply writes the preference in
            // the background.
            AppInfoUtil.getInstance(activity).preferences.edit().putBoolean("_key_first_open", false).apply();
            LibVipActivity3.start(activity);
            // Finishing removes the guide from the back stack, so Back from the next screen does
            // not return here.
            activity.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With Admob enabled, an empty token also counts as needing login; otherwise only the
        // login state is checked.
        boolean needLogin = AdConfig.isAdmobEnabled() ? !UserResultData.isLogin(this) || "".equals(UserResultData.getToken()) : !UserResultData.isLogin(this);
        if(needLogin){
            // Any failure of the login call is caught and printed, so the guide still appears.
            try {
                AppLog.log("启动自动登录 = 开始");
                ApiCalls.loginWithUuid(this, UUIDUtil.getUUID(this), new LoginCallback(this));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        ImmersionBar.with(this).init();
        setContentView(R.layout.a3);
        bannerView = findViewById(R.id.bm);

        findViewById(cn.smssdk.gui.R.id.btn_next).setOnClickListener(new NextClickListener());

        bannerView.setIndicatorRes(R.drawable.aq, R.drawable.as);

        bannerView.setPages(GuideBean.getData(), new CmccSdkHelper());
        bannerView.start();
    }
}
