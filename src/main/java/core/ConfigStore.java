/*
 * Thin static front over MetaConfig for boolean and int meta-data, each with a default.
 */
package core;

public class ConfigStore {

    public static boolean getBoolean(String key, boolean def) {
        return MetaConfig.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return MetaConfig.getInt(key, def);
    }
}
