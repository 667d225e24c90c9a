/*
 * Reads and writes private SharedPreferences; every method except setStringWithTag uses FILE.
 * Writes use apply, so the in-memory value changes at once while the disk write happens later.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppHelper;

/**
 * One default file, "common_sp"; the app context when no context is given.
 */
public class SharedPreferencesUtil {
    private static final String FILE = "common_sp";
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context, String name) {
        // Example: prefs(null, "x") opens file "x" from AppHelper's context, so calls without a
        // context need that context to be set already.
        return (context != null ? context : AppHelper.getContext()).getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String def) {
        return prefs(context, FILE).getString(key, def);
    }

    public void setString(Context context, String key, String value) {
        prefs(context, FILE).edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return getString(null, key, def);
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public int getInt(String key, int def) {
        return prefs(null, FILE).getInt(key, def);
    }

    public void setInt(String key, int value) {
        prefs(null, FILE).edit().putInt(key, value).apply();
    }

    /** Writes to the file named tag. */
    public void setStringWithTag(String tag, String key, String value) {
        // Here the tag picks the file instead of FILE, so none of this class's getters read these
        // values back.
        prefs(null, tag).edit().putString(key, value).apply();
    }
}
