package talvaria.imagetotext.pdfscanner.camera.scanner.views;

/** Helpers for log messages. */
public class DebugLogger {

    /** The message so far, followed by the error. */
    public static String appendThrowable(Throwable t, StringBuilder message) {
        return message.append(t).toString();
    }

    /** Puts four name-to-character pairs into the map; each name goes with the character before it. */
    public static void putEntities(char first, java.util.HashMap<String, Character> map, String firstName, char second, String secondName,
                                   char third, String thirdName, char fourth, String fourthName) {
        map.put(firstName, first);
        map.put(secondName, second);
        map.put(thirdName, third);
        map.put(fourthName, fourth);
    }

    /** Logs the message followed by the value. */
    public static void log(String message, Object value) {
        app.logging.AppLog.log(message + value);
    }
    /** Keeps the watermark overlay over the pages while they scroll: it moves up by the scroll offset. */
    public static void syncWatermark(talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper helper, PintuScrollView view, int scrollY) {
        if (helper != null && helper.watermarkView != null) {
            helper.watermarkView.setTranslationY(-scrollY);
        }
    }
}
