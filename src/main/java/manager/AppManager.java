/*
 * Process-wide holder of one activity stack. Callers push and pop activities, top gives the newest
 * one, and finishAct finishes all of them.
 */
package manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final ActivityStack activityStack = new ActivityStack();

    public static AppManager get() {
        return INSTANCE;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    /** The activities alive, the newest on top. */
    public static class ActivityStack {
        private final List<Activity> activities = new ArrayList<>();

        public synchronized void push(Activity activity) {
            activities.add(activity);
        }

        public synchronized void pop(Activity activity) {
            activities.remove(activity);
        }

        public synchronized Activity top() {
            // The newest activity is the last one added: after push(A) and push(B), top returns B,
            // and after pop(B) it returns A.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }

        /** Finishes every activity held. */
        public void finishAct() {
            List<Activity> held;
            // The list is copied under the lock and the activities are finished outside it, so a
            // pop made during finish() cannot change the list being walked.
            synchronized (this) {
                held = new ArrayList<>(activities);
            }
            // Finishes activities from newest to oldest.
            for (int i = held.size() - 1; i >= 0; i--) {
                held.get(i).finish();
            }
        }
    }
}
