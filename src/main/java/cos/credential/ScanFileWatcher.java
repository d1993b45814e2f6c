package cos.credential;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import util.FileUtils;

/**
 * Watches the document store for the screens that list it. A scan ({@link #notifyChanged}) walks
 * the store off the main thread, records its size in {@link #capacityText}, and then tells every
 * listening screen to reload ({@link FileChangeListener#synManagerHandle}) on the main thread.
 * Screens listen between their onResume and onPause.
 */
public class ScanFileWatcher {

    /** A screen that shows documents and reloads them after a scan. */
    public interface FileChangeListener {
        void synManagerHandle();
    }

    /** The screens listening now. */
    public static ArrayList<FileChangeListener> listeners = new ArrayList<>();
    /** The size of the document store after the last scan, e.g. "1.2 MB"; null before the first. */
    public static String capacityText;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addListener(FileChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Scans the store, then has each listening screen reload. */
    public static void notifyChanged() {
        final String root = FileUtils.getSavePath("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                long bytes = sizeOf(new File(root)) + sizeOf(new File(FileUtils.resolveImagePath("")));
                capacityText = formatSize(bytes);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A copy: a screen may stop listening while the others reload.
                        for (FileChangeListener listener : new ArrayList<>(listeners)) {
                            listener.synManagerHandle();
                        }
                    }
                });
            }
        }, "ScanFileWatcher").start();
    }

    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            total += sizeOf(child);
        }
        return total;
    }

    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
