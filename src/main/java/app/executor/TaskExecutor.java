package app.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the tasks' callbacks on the main thread, after the given delay in milliseconds.
 */
public final class TaskExecutor {
    private static volatile TaskExecutor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }
}
