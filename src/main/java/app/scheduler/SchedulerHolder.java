package app.scheduler;

import b0.g;
import b0.o.c.j;
import b0.q.q;
import b0.q.r_2;

import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerHolder {
    /**
     * Starts empty; nothing in this class sets it.
     */
    public static final AtomicReference<SchedulerHolder> instance = new AtomicReference<SchedulerHolder>();
    
    public final g computation;

    public final g io;

    public final g newThread;

    public SchedulerHolder() {
        // Throws a NullPointerException before any scheduler is created when q.f.d() returns null.
        if (q.f.d() == null) {
            throw null;
        }
        computation = r_2.a();
        io = r_2.b();
        newThread = r_2.c();
    }

    /** Shuts down the schedulers that have a lifecycle. */
    public synchronized void shutdown() {
        // Only schedulers of type j are shut down; any others are left as they are.
        if (computation instanceof j) {
            ((j) computation).shutdown();
        }
        if (io instanceof j) {
            ((j) io).shutdown();
        }
        if (newThread instanceof j) {
            ((j) newThread).shutdown();
        }
    }
}
