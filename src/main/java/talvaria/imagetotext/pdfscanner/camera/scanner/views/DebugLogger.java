package talvaria.imagetotext.pdfscanner.camera.scanner.views;

/** Helpers for log messages. */
public class DebugLogger {

    /** The message so far, followed by the error. */
    public static String appendThrowable(Throwable t, StringBuilder message) {
        return message.append(t).toString();
    }
}
