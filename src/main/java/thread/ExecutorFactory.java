/*
 * Makes single-thread scheduled executors: tasks run one at a time on a thread that has the given
 * name.
 */
package thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorFactory {
    public static ScheduledExecutorService newScheduledExecutor(String name) {
        return Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, name));
    }
}
