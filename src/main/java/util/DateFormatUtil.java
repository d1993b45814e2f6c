package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the screens show them. */
public final class DateFormatUtil {
    private DateFormatUtil() {
    }

    /** The day of a moment in milliseconds, e.g. "2024-05-31", in this device's time zone. */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }
}
