package start;

import android.app.Application;

import com.obmeren.publicklib.model.PubApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdConfig;
import stub.server.StubServer;
import config.AppConfig;
import util.PermissionHolder;

/**
 * The program's start (README: mvn -q test-compile exec:exec). It runs the app in its host,
 * Robolectric, as Android would: the manifest's application is created and its onCreate runs.
 * Then it prints what the start has set. The stand-in server of stubs/ runs on this machine and
 * the app's hosts point at it (system property app.server).
 */
public class AppStart {
    public static void main(String[] args) throws Exception {
        System.setProperty("app.server", StubServer.start());
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
            System.out.println("HOST: " + PubApi.HOST);
            System.out.println("HOST_COS: " + PubApi.HOST_COS);
            System.out.println("API_SOURCE_APP: " + PubApi.API_SOURCE_APP);
            System.out.println("API_LOGIN_WX: " + PubApi.API_LOGIN_WX);
            System.out.println("API_LOGIN_UUID: " + PubApi.API_LOGIN_UUID);
            System.out.println("API_LOGIN_PHONE: " + PubApi.API_LOGIN_PHONE);
            System.out.println("API_LOGIN_ONECLICK: " + PubApi.API_LOGIN_ONECLICK);
            System.out.println("channel: " + AppConfig.channel + ", raw channel: " + AppConfig.rawChannel);
            System.out.println("ad app id: " + AdConfig.appId + ", interstitial: " + AdConfig.interstitialId
                    + ", native: " + AdConfig.nativeId + ", splash: " + AdConfig.splashId);
            System.out.println("YINSI: " + PubApi.YINSI);
            System.out.println("XIEYI: " + PubApi.XIEYI);
            System.out.println("XIEYI_VIP: " + PubApi.XIEYI_VIP);
            System.out.println("XIEYI_VIP_AUTO: " + PubApi.XIEYI_VIP_AUTO);
            System.out.println("XIEYI_FINISH_VIP_AUTO: " + PubApi.XIEYI_FINISH_VIP_AUTO);
            System.out.println("API_PAY_INFO: " + PubApi.API_PAY_INFO);
            System.out.println("storage permission: " + PermissionHolder.storagePermission);
        }
    }
}
