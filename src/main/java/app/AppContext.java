/*
 * Application that stores itself as the static context and keeps AppManager's activity stack in
 * step with activity creation and destruction. getCurrentContext reads the top of that stack, so
 * it is only as current as the pushes and pops made in these callbacks.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import manager.AppManager;

/**
 * The application: keeps itself and the activities alive (on AppManager's stack).
 */
public class AppContext extends Application {
    /**
     * Set by attach; until onCreate or an explicit attach call runs, getContext returns null.
     */
    private static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        attach(this);
    }

    public static void attach(Application application) {
        app = application;
        // Only creation and destruction change the stack: an activity is pushed when created and
        // popped when destroyed, and the other callbacks are empty.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.get().getActivityStack().push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.get().getActivityStack().pop(activity);
            }
        });
    }

    public static Context getContext() {
        return app;
    }

    /** The top activity, or the application when none. */
    public static Context getCurrentContext() {
        Activity top = AppManager.get().getActivityStack().top();
        return top != null ? top : app;
    }
}
