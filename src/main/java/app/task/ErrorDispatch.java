/*
 * Delivers a task's error: runs the error action, passes the error to the sink unless the task is
 * cancelled, then releases the task.
 */
package app.task;

public class ErrorDispatch implements Runnable {
    public final Task.ErrorHandler owner;
    public final Throwable error;

    public ErrorDispatch(Task.ErrorHandler owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        rx.functions.Action1<Throwable> errorAction = owner.task.errorAction;
        if (null != errorAction) {
            errorAction.call(error);
        }
        if (!owner.task.isCancelled()) {
            owner.task.sink.error(error);
        }

        // The task is released even when cancelled, so the listener's onFinish still fires.
        Task.release(owner.task);
    }
}
