package util;

import app.logging.LogAdapter;
import app.logging.FormatStrategy;

/** A log output that writes every message in the format of its FormatStrategy. */
public class AndroidLogAdapter implements LogAdapter {
    private final FormatStrategy config;

    public AndroidLogAdapter(FormatStrategy config) {
        this.config = config;
    }

    @Override
    public boolean isLoggable() {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        config.log(priority, tag, message);
    }
}
