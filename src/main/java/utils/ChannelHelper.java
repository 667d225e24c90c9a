/*
 * Singleton reading the channel name through MetaConfig under CHANNEL, with an empty string as
 * second argument.
 */
package utils;

import core.MetaConfig;

public class ChannelHelper {
    private static final ChannelHelper INSTANCE = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return INSTANCE;
    }

    /** Meta-data CHANNEL. */
    public String getChannel() {
        return MetaConfig.getString("CHANNEL", "");
    }
}
