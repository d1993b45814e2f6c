package cos.credential;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;

import config.AppConfig;
import prefs.AppPreferences;

/**
 * Tells the document screens when the documents changed or a cloud sync ended, so they reload.
 * It also keeps the text of the account's cloud storage in use ({@link #capacityText}).
 */
public final class ScanFileWatcher {
    /** A screen that reloads its documents when told. */
    public interface FileChangeListener {
        void synManagerHandle();
    }

    /** The registered screens. */
    public static ArrayList<FileChangeListener> listeners = new ArrayList<>();
    /** The cloud storage in use, e.g. "1.5MB"; null before the server has reported it. */
    public static String capacityText;

    private ScanFileWatcher() {
    }

    public static synchronized void register(FileChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The documents changed: with auto sync on and someone signed in, they are synced first; the
     * listeners hear of it when that ends, or at once without a sync.
     */
    public static void notifyChanged() {
        Context context = PubBaseApplication.instance;
        if (UserResultData.isLogin() && AppPreferences.getInstance(context).isAutoSyncEnabled(AppConfig.autoSyncDefault)) {
            CloudSyncClient.Holder.INSTANCE.startSync(context);
        } else {
            dispatch();
        }
    }

    /** Calls each listener on the main thread (their handlers touch views). */
    static void dispatch() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileChangeListener> current;
                synchronized (ScanFileWatcher.class) {
                    current = new ArrayList<>(listeners);
                }
                for (FileChangeListener listener : current) {
                    listener.synManagerHandle();
                }
            }
        });
    }
}
