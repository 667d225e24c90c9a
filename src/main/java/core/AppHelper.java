/*
 * Static helpers for the application context, the debuggable flag, debug logging, the app type
 * from meta-data, a persistent per-install id and the device id.
 */
package core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.UUID;

import app.AppContext;
import com.common.common.AppType;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import utils.LogUtil;

public class AppHelper {
    private static final String DBT_ID = "dbt_id";

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static boolean isDebug() {
        // Tests the debuggable bit in the installed app's flags, so the result follows the build's
        // manifest.
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    /** Meta-data APP_TYPE ("game", "app", "sdk"); GAME when absent. */
    public static AppType getAppType() {
        String type = MetaConfig.getString("APP_TYPE", null);
        // Compares against each AppType's name field, with case counting. A missing or unmatched
        // value, such as "Game", falls through to GAME.
        for (AppType t : AppType.values()) {
            if (t.name.equals(type)) {
                return t;
            }
        }
        return AppType.GAME;
    }

    /** The app's own user id: a UUID made once and kept. */
    public static synchronized String getDbtId() {
        String id = SharedPreferencesUtil.getInstance().getString(DBT_ID, null);
        // The method is synchronized so that two first calls cannot each create and store a
        // different UUID.
        if (id == null) {
            id = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setString(DBT_ID, id);
        }
        return id;
    }

    public static String getDeviceId(boolean flag) {
        return DevicesUtils.getDeviceId();
    }
}
