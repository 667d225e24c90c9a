/*
 * Formats epoch milliseconds in a given zone; a fresh formatter per call, as SimpleDateFormat is
 * not thread-safe, and Locale.US keeps the output the same on every device.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static String format(long time, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }
}
