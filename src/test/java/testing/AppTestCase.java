package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.me.maccount.UUIDUtil;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.ads.AdConfig;
import app.ads.AppConstants;
import config.AppConfig;
import cos.credential.CloudSyncClient;
import cos.credential.ScanFileWatcher;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SplashActivity;
import util.FileUtils;

/**
 * Base of the tests. Robolectric creates ScannerApplication for each test in one class loader, so
 * static state outlives a test's application. Each test starts from its own empty document store
 * (its root is a static field) and cloud folder, with no FileProvider folders or file watchers of
 * earlier tests and with the settings as the first test found them; the threads a test starts end
 * before the next begins. Its onCreate installs the Picasso singleton, which may be installed once:
 * it is cleared after each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {
    /** The classes whose static fields the app changes as it runs (remote config, counters, caches). */
    private static final Class<?>[] SETTINGS = {AppConfig.class, AdConfig.class, AppConstants.class,
            CloudSyncClient.class, ScanFileWatcher.class, SplashActivity.class, AboutActivity.class, UUIDUtil.class};
    private static Map<Field, Object> firstSettings;
    private Set<Thread> threadsBefore;

    @Before
    public void startFromNothingAnEarlierTestLeft() throws Exception {
        if (firstSettings == null) {
            firstSettings = new HashMap<>();
            for (Class<?> settings : SETTINGS) {
                for (Field field : settings.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        firstSettings.put(field, field.get(null));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> setting : firstSettings.entrySet()) {
            setting.getKey().set(null, setting.getValue());
        }
        ScanFileWatcher.listeners.clear();
        FileUtils.prepare(RuntimeEnvironment.getApplication());
        System.setProperty("cos.dir", Files.createTempDirectory("cos").toString());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /** Waits (10 s at most) for the threads the test started, but idle pool and looper threads, to end. */
    @After
    public void waitForThisTestsThreads() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!threadsBefore.contains(thread) && !thread.isDaemon() && !pooled(thread)) {
                thread.join(Math.max(1, end - System.currentTimeMillis()));
            }
        }
    }

    private static boolean pooled(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            String type = frame.getClassName();
            if (type.endsWith("ThreadPoolExecutor$Worker") || type.equals("android.os.HandlerThread")
                    || type.equals("java.util.TimerThread")) {
                return true;
            }
        }
        return false;
    }

    @After
    public void clearPicassoSingleton() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper (its clock too, in small steps) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }
}
