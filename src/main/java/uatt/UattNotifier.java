package uatt;

import stat.CommonParams;
import utils.LogUtil;

public class UattNotifier {
    /** The user-group config goes along with every statistics event. */
    public static void onConfigReceived(String json) {
        LogUtil.debug("UattNotifier", "uatt config: " + json);
        CommonParams.setParam("uatt", json);
    }
}
