/*
 * Every getter reads the manifest meta-data again on each call. get returns the raw value or null,
 * and the typed getters convert its text or fall back to their default.
 */
package core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import utils.NumberUtil;

/**
 * The app's manifest meta-data. A value may come as Integer, Boolean, Float or String: its text is read.
 */
public class MetaConfig {

    private static Object get(String key) {
        Context context = AppHelper.getContext();
        try {
            // A NameNotFoundException and a missing metaData bundle both give null, so the typed
            // getters return their default.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getString(String key, String def) {
        Object value = get(key);
        return value == null ? def : String.valueOf(value);
    }

    public static int getInt(String key, int def) {
        return NumberUtil.parseInt(getString(key, null), def);
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = getString(key, null);
        // Boolean.parseBoolean accepts only "true", in any case. Any other text that is present,
        // such as "1", gives false rather than the default.
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }
}
