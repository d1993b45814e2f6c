/*
 * Checks the application's start-up. For this package it selects the API hosts and builds its
 * URLs, with page paths taken from string resources. It maps the manifest meta-data MY_CHANNEL to
 * a known channel and keeps the raw value, and it blanks every AdConfig id when ads are disabled.
 * A night-mode device still gets light-mode screens.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.AdConfig;
import config.AppConfig;
import testing.AppTestCase;

public class ScannerApplicationTest extends AppTestCase {

    @Test
    public void startOnTheAppPackageSwitchesHostsAndBuildsUrls() {
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        // The host constants have been switched at start-up, so each URL below is the selected
        // host plus a path.
        assertEquals(PubApi.HOST_HAOKE, PubApi.HOST);
        assertEquals(PubApi.HOST_COS_HAOKE, PubApi.HOST_COS);
        assertEquals(PubApi.HOST_HAOKE + "/scan/api/login/eqnsmw/uuid", PubApi.API_LOGIN_UUID);
        assertEquals(PubApi.HOST_HAOKE + "/scan/api/login/eqnsmw/wx", PubApi.API_LOGIN_WX);
        assertEquals("eqnsmw", PubApi.API_SOURCE_APP);
        assertEquals(PubApi.HOST_COS_HAOKE + app.getString(R.string.g5), PubApi.YINSI);
        assertEquals(PubApi.HOST_COS_HAOKE + app.getString(R.string.g2), PubApi.XIEYI);
        assertEquals(PubApi.HOST_COS_HAOKE + app.getString(R.string.dc), PubApi.API_PAY_INFO);
        // AppConfig.channel holds the mapped channel, and subjectList has 9 entries after
        // start-up.
        assertEquals("huawei", AppConfig.channel);
        assertEquals(9, app.subjectList.size());
    }

    @Test
    public void unknownChannelBecomesOppoAndDisabledAdsAreBlanked() throws Exception {
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        // Changes the meta-data in the package manager's own copy, so a second onCreate reads the
        // new channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("MY_CHANNEL", "market_x");
        // adDisabled is static, so finally restores it even if start-up throws.
        AppConfig.adDisabled = true;
        try {
            // The Picasso singleton is cleared so that the repeated onCreate can set up Picasso
            // again.
            clearPicassoSingleton();
            app.onCreate();
        } finally {
            AppConfig.adDisabled = false;
        }
        // An unrecognised raw channel maps to the fallback channel, and rawChannel keeps the value
        // as read.
        assertEquals("oppo", AppConfig.channel);
        assertEquals("market_x", AppConfig.rawChannel);
        // Every listed ad id must be blank.
        for (String id : new String[]{AdConfig.appId, AdConfig.interstitialId, AdConfig.nativeId, AdConfig.bannerId,
                AdConfig.rewardId, AdConfig.openAdId, AdConfig.videoId, AdConfig.splashId, AdConfig.exitId,
                AdConfig.popupId, AdConfig.feedId}) {
            assertEquals("", id);
        }
    }

    @Test
    @Config(qualifiers = "night")
    public void onADarkDeviceTheScreensStayLightWhileDarkModeIsNotAllowed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen on tab 2 must report night mode off in its own configuration.
        main.showTab(2);
        android.app.Activity my = main.getLocalActivityManager().getCurrentActivity();
        assertEquals(Configuration.UI_MODE_NIGHT_NO, my.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
