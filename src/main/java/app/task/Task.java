/*
 * Subscribes once to an Observable and delivers its items, error or completion to a sink on the
 * Android main thread. Optional before, after, error and complete actions run along the way, and a
 * listener is told of start and finish. Every item runs the before and after actions, goes to the
 * sink, then releases the task. As a result, only the first item is fully handled, and later
 * events see the task cancelled. Errors and completion are posted through TaskExecutor. release
 * runs its body once, calls onFinish and nulls every callback.
 */
package app.task;

import app.executor.TaskExecutor;
import app.task.sink.EmptySink;
import app.task.sink.Subscriber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import java.util.concurrent.atomic.AtomicBoolean;

public class Task<T> {
    public Action1<Throwable> errorAction;
    public Action1<T> afterAction;
    public Runnable completeAction;
    public Action1<T> beforeAction;
    public Observable<T> source;
    public TaskListener listener;
    /**
     * disposed guards release so its body runs once; cancelled is set by release too, which makes
     * every later isCancelled check true.
     */
    public AtomicBoolean disposed;
    public AtomicBoolean cancelled;
    public Marker<T> successHandler;
    public Marker<Throwable> errorHandler;
    public Subscriber<T> sink;

    public Task(Observable<T> source) {
        // A null source fails at construction with NullPointerException.
        if (null == source) {
            throw new NullPointerException("Observable null !");
        } else {
            this.source = source;
            cancelled = new AtomicBoolean(false);
            disposed = new AtomicBoolean(false);
        }
    }

    /**
     * Error handler
     */
    public Task<T> setErrorAction(Action1<Throwable> action) {
        // Like the other setters, this refuses null and returns this for chaining.
        if (null == action) {
            throw new NullPointerException("Error Doing null !");
        } else {
            this.errorAction = action;
            return this;
        }
    }

    /**
     * After action
     */
    public Task<T> setAfterAction(Action1<T> action) {
        if (null == action) {
            throw new NullPointerException("Post Doing null !");
        } else {
            this.afterAction = action;
            return this;
        }
    }

    /**
     * Before action
     */
    public Task<T> setBeforeAction(Action1<T> action) {
        if (null == action) {
            throw new NullPointerException("Post Doing null !");
        } else {
            this.beforeAction = action;
            return this;
        }
    }

    /**
     * This check also calls sink.cancel(null) every time it finds the task cancelled while a sink
     * is set.
     */
    public boolean isCancelled() {
        boolean result = cancelled.get();
        if (result && null != sink) {
            sink.cancel(null);
        }

        return result;
    }

    /**
     * Execute task
     */
    public void start(TaskListener listener) {
        // onStart fires before the cancellation check; a task already cancelled returns below
        // without release, so this call gives no onFinish.
        this.listener = listener;
        if (null != listener) {
            listener.onStart(this);
        }

        // A preset sink is kept; otherwise items go to an EmptySink.
        if (null == sink) {
            sink = new EmptySink<T>();
        }

        if (isCancelled()) {
            return;
        }

        Action1<T> onNext = new Action1<T>() {
            @Override
            public void call(T t) {
                // The task may already have been released by an earlier item, in which case later
                // items stop here.
                if(isCancelled()) {
                    return;
                }
                if (null != beforeAction) {
                    beforeAction.call(t);
                }
                if (null != afterAction) {
                    afterAction.call(t);
                }

                // Checked again because the before and after actions run in between.
                if (!isCancelled()) {
                    sink.next(t);
                }

                // Releasing after each item ends the task at the first item; a later error or
                // completion then finds it cancelled or disposed and does nothing.
                release(Task.this);
            }
        };

        Action1<Throwable> onError = new ErrorHandler();

        // Posted when the source completes: completes the sink and runs completeAction unless
        // cancelled or already released by an item.
        Action0 onCompleted = new Action0() {
            @Override
            public void call() {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // disposed is already true if an item released the task, so sink.complete
                        // and completeAction run only for a source that completes without
                        // emitting.
                        if (disposed.get() || isCancelled()) {
                            return;
                        }

                        sink.complete();
                        if (null != completeAction) {
                            completeAction.run();
                        }
                        release(Task.this);
                    }
                }, 0);
            }
        };

        // Items, errors and completion arrive on the Android main thread.
        this.source.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError, onCompleted);
    }

    public void startQuietly() {
        // No listener is passed, so neither onStart nor onFinish is called.
        start(null);
    }

    /**
     * Release task
     *
     * @param task Task
     */
    public static void release(Task<?> task) {
        // getAndSet makes release idempotent: only the first caller, whether from the item, error
        // or completion path, gets past this check.
        if (task.disposed.getAndSet(true)) {
            return;
        } else {
            if (null != task.listener) {
                // onFinish is called before any field is cleared, so the listener still sees the
                // task's sink and actions.
                task.listener.onFinish(task);
                task.listener = null;
            }
            // Marking the task cancelled before nulling the sink makes later isCancelled calls
            // return true without calling cancel on a sink.
            task.cancelled.compareAndSet(false, true);
            task.sink = null;
            task.afterAction = null;
            task.errorAction = null;
            task.source = null;
            task.completeAction = null;
            task.beforeAction = null;

            task.successHandler = null;
            task.errorHandler = null;
            task.listener = null;
        }
    }

    public class ErrorHandler implements Action1<Throwable> {
        /**
         * Exposes the outer task so ErrorDispatch can reach its actions and sink.
         */
        public final Task<T> task = Task.this;

        @Override
        public void call(Throwable error) {
            // A task already released by its first item drops the error here, so no ErrorDispatch
            // is posted.
            if (!task.isCancelled()) {
                TaskExecutor.getInstance().post(new ErrorDispatch(this, error), 0);
            }

        }
    }

    public static class Marker<T> {
    }
}
