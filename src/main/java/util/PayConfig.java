/*
 * Singleton reading the pay channel list through MetaConfig under PAY_CHANNELS, with an empty
 * string as second argument.
 */
package util;

import core.MetaConfig;

public class PayConfig {
    private static final PayConfig INSTANCE = new PayConfig();

    public static PayConfig getInstance() {
        return INSTANCE;
    }

    /** Meta-data PAY_CHANNELS, e.g. "google,amazon". */
    public String getPayChannels() {
        return MetaConfig.getString("PAY_CHANNELS", "");
    }
}
