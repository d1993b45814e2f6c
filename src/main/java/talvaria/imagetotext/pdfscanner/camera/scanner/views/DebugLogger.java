package talvaria.imagetotext.pdfscanner.camera.scanner.views;

/** Helpers for log messages. */
public class DebugLogger {

    /** The message so far, followed by the error. */
    public static String appendThrowable(Throwable t, StringBuilder message) {
        return message.append(t).toString();
    }

    /** Keeps the watermark overlay over the pages while they scroll: it moves up by the scroll offset. */
    public static void syncWatermark(talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper helper, PintuScrollView view, int scrollY) {
        if (helper != null && helper.watermarkView != null) {
            helper.watermarkView.setTranslationY(-scrollY);
        }
    }
}
