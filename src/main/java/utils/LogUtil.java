/*
 * Thin wrappers over android.util.Log: debug and warn use the caller's tag, and info always uses
 * COM.
 */
package utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "COM";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
