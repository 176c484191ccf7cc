package app.task;

import v.p.c.j;

/**
 * Wraps a supplier and casts its result; a non-String result throws ClassCastException.
 */
public final class StringSupplier extends j implements v.p.b.a {
    public final v.p.b.a delegate;

    @Override
    public Object invoke() {
        return (String) this.delegate.invoke();
    }

    public StringSupplier(v.p.b.a delegate) {
        super(0);
        this.delegate = delegate;
    }
}
