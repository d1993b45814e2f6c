package logcat;

import android.util.Log;

/** Writes log lines to logcat. */
public class LogcatStrategy {
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
