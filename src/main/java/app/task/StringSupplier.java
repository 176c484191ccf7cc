/*
 * Wraps a zero-argument function and casts its result to String, so a non-String result throws
 * ClassCastException.
 */
package app.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StringSupplier extends Lambda implements Function0 {
    public final Function0 delegate;

    @Override
    public Object invoke() {
        return (String) this.delegate.invoke();
    }

    public StringSupplier(Function0 delegate) {
        super(0);
        this.delegate = delegate;
    }
}
