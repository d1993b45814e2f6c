package parsing;

/** Told when an asynchronous parse has finished. */
public interface ParseCallback {
    void onParsed();
}
