/*
 * Reads one online config value by key through OnlineConfigUtil.
 */
package config;

import com.common.common.OnlineConfigUtil;

public class RemoteConfig {

    public static String get(String key) {
        return OnlineConfigUtil.getOnlineConfigParams(key);
    }
}
