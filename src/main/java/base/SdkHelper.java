package base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.AppContext;
import manager.AppManager;

/**
 * In another app (type SDK) the Application is not AppContext: init gives AppContext's tracking to it, once.
 */
public class SdkHelper {
    private static final SdkHelper INSTANCE = new SdkHelper();

    public static SdkHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (AppContext.getContext() == null) {
            AppContext.attach((Application) context.getApplicationContext());
            if (context instanceof Activity) {
                AppManager.get().getActivityStack().push((Activity) context);
            }
        }
    }
}
