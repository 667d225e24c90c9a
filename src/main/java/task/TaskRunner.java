package task;

public class TaskRunner {
    /** Runs the task on a new background thread named after it. */
    public static void post(Task task) {
        new Thread(task::execute, task.name).start();
    }
}
