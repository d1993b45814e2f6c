package callback;

/** Hears the result of a task, on the main thread: the result, or the error that stopped it. */
public interface Callback {
    void onResult(Object result, Throwable error);
}
