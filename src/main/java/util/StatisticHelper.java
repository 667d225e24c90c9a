/*
 * Forwards events to StatisticUtil, optionally with a priority entry.
 */
package util;

import java.util.HashMap;
import java.util.Map;

import utils.StatisticUtil;

public class StatisticHelper {
    public static void onEvent(String name, Map<String, Object> params) {
        StatisticUtil.reportEvent(name, params);
    }

    public static void onEvent(String name, Map<String, Object> params, int priority) {
        // Copying leaves the caller's map untouched; an existing priority key is overwritten.
        Map<String, Object> map = new HashMap<>(params);
        map.put("priority", priority);
        StatisticUtil.reportEvent(name, map);
    }
}
