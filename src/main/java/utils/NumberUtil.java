package utils;

public class NumberUtil {

    /** The text as an int, def when null or not a number. */
    public static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseIntOr(String text, int def) {
        return parseInt(text, def);
    }

    public static String toText(float number) {
        return String.valueOf(number);
    }
}
