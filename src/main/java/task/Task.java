/*
 * Named unit of work; subclasses supply execute, and TaskRunner uses the name for its thread.
 */
package task;

public abstract class Task {
    final String name;

    public Task(String name) {
        this.name = name;
    }

    public abstract void execute();
}
