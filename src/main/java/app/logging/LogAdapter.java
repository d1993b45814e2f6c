package app.logging;

/** One log output that LogDispatcher fans messages out to. */
public interface LogAdapter {
    boolean isLoggable();

    void log(int priority, String tag, String message);
}
