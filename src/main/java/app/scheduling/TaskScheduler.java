/*
 * Singleton: the private constructor leaves INSTANCE as the only object.
 */
package app.scheduling;

/** The one scheduler that connection pools are given. */
public final class TaskScheduler {
    public static final TaskScheduler INSTANCE = new TaskScheduler();

    private TaskScheduler() {
    }
}
