package app.scheduler;

import rx.Scheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;

import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerHolder {
    /**
     * Starts empty; nothing in this class sets it.
     */
    public static final AtomicReference<SchedulerHolder> instance = new AtomicReference<SchedulerHolder>();
    
    public final Scheduler computation;

    public final Scheduler io;

    public final Scheduler newThread;

    public SchedulerHolder() {
        // Throws a NullPointerException before any scheduler is created when the plugins hold no
        // schedulers hook.
        if (RxJavaPlugins.getInstance().getSchedulersHook() == null) {
            throw null;
        }
        computation = RxJavaSchedulersHook.createComputationScheduler();
        io = RxJavaSchedulersHook.createIoScheduler();
        newThread = RxJavaSchedulersHook.createNewThreadScheduler();
    }

    /** Shuts down the schedulers that have a lifecycle. */
    public synchronized void shutdown() {
        // Only schedulers with a lifecycle are shut down; any others are left as they are.
        if (computation instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) computation).shutdown();
        }
        if (io instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) io).shutdown();
        }
        if (newThread instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) newThread).shutdown();
        }
    }
}
