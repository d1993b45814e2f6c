package util;

import app.logging.LogAdapter;
import app.logging.HttpConfig;

/** A log output that writes every message in the format of its HttpConfig. */
public class NetworkInterceptor implements LogAdapter {
    private final HttpConfig config;

    public NetworkInterceptor(HttpConfig config) {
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
