package app.task;

/**
 * onStart comes from Task.start; onFinish comes from Task.release, at most once.
 */
public interface TaskListener {
    /**
     * Start
     */
    void onStart(Task<?> task);

    /**
     * Finish
     *
     * @param task Task
     */
    void onFinish(Task<?> task);
}
