/*
 * Shared access point for the current activity, the application context and the app type. Each is
 * delegated to another class.
 */
package core;

import android.app.Activity;
import android.content.Context;

import app.AppContext;
import com.common.common.AppType;
import manager.AppManager;

public class AppEnv {
    private static final AppEnv INSTANCE = new AppEnv();

    public static AppEnv getInstance() {
        return INSTANCE;
    }

    /** The current (top) activity, null when none. */
    public Activity getActivity() {
        return AppManager.get().getActivityStack().top();
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    public static AppType getAppType() {
        // Delegates to AppHelper, which reads manifest meta-data again on every call.
        return AppHelper.getAppType();
    }
}
