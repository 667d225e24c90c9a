/*
 * Forwards a tag and message to utils.LogUtil.debug.
 */
package core;

public class LogUtil {

    public static void log(String tag, String msg) {
        utils.LogUtil.debug(tag, msg);
    }
}
