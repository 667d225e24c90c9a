/*
 * Asks ActivityManager for fresh memory info on each call and returns whether the system reports
 * itself low on memory.
 */
package utils;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtil {

    public static boolean isLowMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.lowMemory;
    }
}
