/*
 * Sends debug messages under the caller's tag to utils.LogUtil.
 */
package util;

import utils.LogUtil;

public class Logger {

    public static void log(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
}
