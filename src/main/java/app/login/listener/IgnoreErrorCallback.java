/*
 * Error handler that discards any Throwable, shared as the single INSTANCE because it holds no
 * state.
 */
package app.login.listener;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class IgnoreErrorCallback extends Lambda implements Function1 {

    public static final IgnoreErrorCallback INSTANCE = new IgnoreErrorCallback();

    public IgnoreErrorCallback() {
        super(1);
    }

    /**
     * Returns without logging or rethrowing, so the error is dropped.
     */
    public final void invoke(Throwable it) {
    }

    @Override
    public Object invoke(Object o) {
        this.invoke((Throwable) o);
        return Unit.INSTANCE;
    }
}
