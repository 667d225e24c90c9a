package config;

import core.MetaConfig;

public class FeatureFlags {
    /** The V3 pay protocol: meta-data PAY_V3 == 1. */
    public static boolean isV3 = MetaConfig.getInt("PAY_V3", 0) == 1;
}
