/*
 * A shared, stateless RxJava error handler that prints the stack trace of each Throwable it
 * receives.
 */
package app.vip.obtain.callbacks;

import rx.functions.Action1;

public final class StackTracePrinter<T> implements Action1
{
    public static final StackTracePrinter INSTANCE;

    @Override
    public void call(final Object error) {
        ((Throwable) error).printStackTrace();
    }

    static {
        INSTANCE = new StackTracePrinter<>();
    }
}
