/*
 * Sends each event as one POST to /StatServ/event with the event name, the caller's params and the
 * common params; success and failure are only logged, and nothing is retried.
 */
package utils;

import java.util.HashMap;
import java.util.Map;

import core.RequestCallback;
import core.RequestHelper;
import model.BaseOut;
import stat.CommonParams;

/** The one sender of statistics events. */
public class StatisticUtil {
    private static final String BASE_URL = "https://server-e.example:8650";
    private static final String TAG = "StatisticUtil";

    public static void reportEvent(final String name, Map<String, Object> params) {
        Map<String, Object> body = new HashMap<>();
        body.put("event", name);
        body.put("params", params);
        // Read at each send, so common params set earlier, such as uatt, go with every later
        // event.
        body.put("common", CommonParams.getParams());
        RequestHelper.postRequest(body, BASE_URL, "/StatServ/event", BaseOut.class, new RequestCallback<BaseOut>() {
            @Override
            public void onSuccess(BaseOut out) {
                LogUtil.debug(TAG, "event " + name + " sent, code:" + out.getCode());
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtil.debug(TAG, "event " + name + " failed, code:" + code + ",msg:" + msg);
            }
        });
    }
}
