/*
 * Holds shared statistics params in one static map guarded by the class lock.
 */
package stat;

import java.util.HashMap;
import java.util.Map;

/** Params sent along with every statistics event. */
public class CommonParams {
    private static final Map<String, String> PARAMS = new HashMap<>();

    public static synchronized void setParam(String key, String value) {
        PARAMS.put(key, value);
    }

    public static synchronized Map<String, String> getParams() {
        // Returns a copy, so callers can read or change it without touching the shared map.
        return new HashMap<>(PARAMS);
    }
}
