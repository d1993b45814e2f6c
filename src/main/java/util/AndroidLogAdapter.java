package util;

import app.logging.HighlightSpan;
import app.logging.HttpConfig;

/** A log output that writes every message in the format of its HttpConfig. */
public class AndroidLogAdapter implements HighlightSpan {
    private final HttpConfig config;

    public AndroidLogAdapter(HttpConfig config) {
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
