/*
 * Passes the key and default straight to MetaConfig.getBoolean.
 */
package app;

import core.MetaConfig;

public class ConfigHelper {

    public static boolean getBoolean(String key, boolean def) {
        return MetaConfig.getBoolean(key, def);
    }
}
