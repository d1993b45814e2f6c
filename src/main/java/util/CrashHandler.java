package util;

import android.content.Context;
import android.util.Log;

/**
 * The app's handler of uncaught exceptions: it logs the crash, then hands it to the handler that
 * was in place before (ScannerApplication captures it in {@link #defaultHandler}).
 */
public class CrashHandler {
    public static Context context;
    public static Thread.UncaughtExceptionHandler defaultHandler;

    public static class ExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.e("pdfscanner", "crash in " + thread.getName(), ex);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
