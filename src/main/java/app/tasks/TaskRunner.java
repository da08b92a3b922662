package app.tasks;

/**
 * A task that UiTask's task 8 runs on the thread it is posted to.
 */
public interface TaskRunner {
    void runTask();
}
