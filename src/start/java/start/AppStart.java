package start;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

import app.ads.AdConfig;
import config.AppConfig;
import stub.server.StubServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.PermissionHolder;

/**
 * The program's start (README: mvn -q test-compile exec:exec). It runs the app in its host,
 * Robolectric, as Android would: the manifest's application is created and its onCreate runs,
 * then the main screen opens (the splash's signing check refuses under the host, so the start
 * begins behind it). It prints what the start set and what the main screen shows, and saves a
 * picture of the screen to target/main-screen.png. The stand-in server of stubs/ runs on this
 * machine and the app's hosts point at it (system property app.server).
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
            System.out.println("HOST: " + PubApi.HOST + ", HOST_COS: " + PubApi.HOST_COS + ", API_SOURCE_APP: " + PubApi.API_SOURCE_APP);
            System.out.println("login URLs: " + PubApi.API_LOGIN_WX + ", " + PubApi.API_LOGIN_UUID + ", "
                    + PubApi.API_LOGIN_PHONE + ", " + PubApi.API_LOGIN_ONECLICK);
            System.out.println("channel: " + AppConfig.channel + ", raw channel: " + AppConfig.rawChannel);
            System.out.println("ad app id: " + AdConfig.appId + ", interstitial: " + AdConfig.interstitialId
                    + ", native: " + AdConfig.nativeId + ", splash: " + AdConfig.splashId);
            System.out.println("protocols: " + PubApi.YINSI + ", " + PubApi.XIEYI + ", " + PubApi.XIEYI_VIP + ", "
                    + PubApi.XIEYI_VIP_AUTO + ", " + PubApi.XIEYI_FINISH_VIP_AUTO + ", pay info: " + PubApi.API_PAY_INFO);
            System.out.println("storage permission: " + PermissionHolder.storagePermission);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            View screen = main.getWindow().getDecorView();
            StringBuilder shown = new StringBuilder();
            collectTexts(screen, shown);
            System.out.println("main screen shows:" + shown);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the main screen: target/main-screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }

        static void collectTexts(View view, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(" [").append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
