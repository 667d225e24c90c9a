/*
 * Short log calls: d and i go through utils.LogUtil, while e writes straight to android.util.Log.
 */
package base;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        utils.LogUtil.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        utils.LogUtil.info(msg);
    }
}
