/*
 * Static device lookups: the device id always comes from the app context, while language, country
 * and memory use the context passed in.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import core.AppHelper;
import utils.IdUtil;

public class DevicesUtils {

    /** ANDROID_ID of the app context. */
    public static String getDeviceId() {
        return IdUtil.getAndroidId(AppHelper.getContext());
    }

    public static String getLanguage(Context context) {
        // Both read the configuration's locale field; for English as used in the US, getLanguage
        // gives "en" and getCountry gives "US".
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /** Bytes. */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** Bytes. */
    public static long getAvailMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /**
     * Fills a new MemoryInfo on every call, so total and available memory are read at the moment
     * of asking, in bytes.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
