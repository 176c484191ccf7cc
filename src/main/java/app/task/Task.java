package app.task;

import app.executor.TaskExecutor;
import app.task.sink.ImmediateSink;
import app.task.sink.Subscriber;
import b0.e;
import b0.g;
import b0.j;
import b0.k;
import b0.n.l_2;
import b0.n.o;
import b0.o.a.i;
import b0.o.e.f;
import b0.o.e.h;
import b0.q.n;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a source stream. Items pass through beforeAction and afterAction to the sink, errors are
 * posted as ErrorDispatch, and release drops every reference.
 */
public class Task<Bo> {
    public b0.n.b<Throwable> errorAction;
    public b0.n.b<Bo> afterAction;
    public Runnable cancelAction;
    public b0.n.b<Bo> beforeAction;
    public e<Bo> source;
    public TaskListener listener;
    public AtomicBoolean disposed;
    public AtomicBoolean cancelled;
    public Marker<Bo> successHandler;
    public Marker<Throwable> errorHandler;
    public Subscriber<Bo> sink;

    /**
     * The source must be non-null; the cancelled and disposed flags both start false.
     */
    public Task(e<Bo> source) {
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
    public Task<Bo> setErrorAction(b0.n.b<Throwable> action) {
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
    public Task<Bo> setAfterAction(b0.n.b<Bo> action) {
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
    public Task<Bo> setBeforeAction(b0.n.b<Bo> action) {
        if (null == action) {
            throw new NullPointerException("Post Doing null !");
        } else {
            this.beforeAction = action;
            return this;
        }
    }

    /**
     * This check also calls sink.cancel(null) every time it finds the task cancelled, so sink must
     * already be set.
     */
    public boolean isCancelled() {
        boolean result = cancelled.get();
        if (result) {
            sink.cancel(null);
        }

        return result;
    }

    /**
     * Execute task
     */
    public void start(TaskListener listener) {
        // The listener is stored before onStart so that release can later call onFinish on it.
        this.listener = listener;
        if (null != listener) {
            listener.onStart(this);
        }

        // A preset sink is kept; otherwise items go to an ImmediateSink.
        if (null == sink) {
            sink = new ImmediateSink<Bo>();
        }

        // A task cancelled before start still gets onStart but never subscribes.
        if (isCancelled()) {
            return;
        }

        // Posted with zero delay, before subscribing, and without waiting for items: completes the
        // sink and runs cancelAction unless cancelled.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(isCancelled()) {
                    return;
                }

                sink.complete();
                if (null != cancelAction) {
                    cancelAction.run();
                }
            }
        }, 0);

        b0.n.b onNext = new b0.n.b<Bo>() {
            @Override
            public void a(Bo t) {
                // Per item, beforeAction runs, then afterAction, then the sink unless cancelled
                // meanwhile; the task is released after the first item it handles.
                if(isCancelled()) {
                    return;
                }
                if (null != beforeAction) {
                    beforeAction.a(t);
                }
                if (null != afterAction) {
                    afterAction.a(t);
                }

                if (!isCancelled()) {
                    sink.next(t);
                }

                release(Task.this);
            }
        };

        // Errors go through ErrorHandler, which posts an ErrorDispatch to the executor.
        b0.n.b onError = new ErrorHandler();

        // observeOn the scheduler held by b0.l.b.a, then subscribe (inlined library code)
        e<Bo> upstream = this.source;
        b0.l.b.a schedulers;
        // Lazily creates the shared b0.l.b.a; compareAndSet lets one racing thread win and the
        // others retry and read it.
        do {
            schedulers = b0.l.b.a.b.get();
            if (schedulers != null) {
                break;
            }
            schedulers = new b0.l.b.a();
        } while (!b0.l.b.a.b.compareAndSet(null, schedulers));
        g scheduler = schedulers.a_4;
        int bufferSize = f.f_2;
        e observed;
        // An h source takes the scheduler directly; any other source is wrapped in i with the
        // default buffer size.
        if (upstream instanceof h) {
            observed = ((h) upstream).b(scheduler);
        } else {
            i operator = new i<>(scheduler, false, bufferSize);
            observed = e.a(new b0.o.a.c_2(upstream.a_4, operator));
        }
        l_2.a emptyAction = l_2.a;
        j subscriber = new b0.o.e.a<>(onNext, onError, emptyAction);
        if (observed.a_4 == null) {
            throw new IllegalStateException("onSubscribe function can not be null.");
        }
        // Wraps the subscriber in b0.p.a only if it is not already one.
        if (!(subscriber instanceof b0.p.a)) {
            subscriber = new b0.p.a<>(subscriber);
        }
        try {
            b0.n.b onSubscribe = observed.a_4;
            o startHook = n.e;
            (startHook != null ? (e.a) startHook.a(observed, onSubscribe) : onSubscribe).a(subscriber);
            b0.n.n<k, k> returnHook = n.h;
            if (returnHook != null) {
                k returned = returnHook.a(subscriber);
            }
        } catch (Throwable t) {
            c.f.b.a.f.b(t);
            // When subscriber.c_4.d is set, the error goes to n.a. Otherwise it goes to the
            // subscriber, and a second failure there is wrapped together with the first message
            // and rethrown.
            if (subscriber.c_4.d) {
                n.a(n.b(t));
            } else {
                try {
                    subscriber.a(n.b(t));
                } catch (Throwable t2) {
                    c.f.b.a.f.b(t2);
                    b0.m.d failed = new b0.m.d(new StringBuilder("Error occurred attempting to subscribe [")
                            .append(t.getMessage()).append("] and then again while trying to pass to onError.")
                            .toString(), t2);
                    n.b(failed);
                    throw failed;
                }
            }
            b0.s.c_2.a unsubscribed = b0.s.c_2.a;
        }

    }

    /**
     * Starts with no listener, so neither onStart nor onFinish is called.
     */
    public void startQuietly() {
        start(null);
    }

    /**
     * Release task
     *
     * @param task Task
     */
    public static void release(Task<?> task) {
        if (task.disposed.get()) {
            task.disposed.set(true);
        } else {
            // onFinish runs at most once because the listener is cleared after the call; cancelled
            // then becomes true, so later isCancelled checks stop delivery.
            if (null != task.listener) {
                task.listener.onFinish(task);
                task.listener = null;
                task.cancelled.compareAndSet(false, true);
            }
            // Drops every reference so the source, actions and sink can be collected.
            task.sink = null;
            task.afterAction = null;
            task.errorAction = null;
            task.source = null;
            task.cancelAction = null;
            task.beforeAction = null;

            task.successHandler = null;
            task.errorHandler = null;
            task.listener = null;
        }
    }

    public class ErrorHandler implements b0.n.b {
        public final Task<Bo> task = Task.this;

        @Override
        public void a(Object value) {
            Throwable error = (Throwable) value;
            // Errors of a cancelled task are not dispatched, so errorAction does not run.
            if (!task.isCancelled()) {
                TaskExecutor.getInstance().post(new ErrorDispatch(this, error), 0);
            }

        }
    }

    public static class Marker<Bo> {
    }
}
