package app.vip.obtain.callbacks;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Intrinsics;
import v.p.c.Lambda;

/**
 * Shared stateless handler. It takes any non-null argument and does nothing. A null argument
 * throws.
 */
public final class ThrowableIgnorerAlt extends Lambda implements Function1 {
    public static final ThrowableIgnorerAlt INSTANCE;

    @Override
    public Object invoke(final Object o) {
        if (o == null) {
            Intrinsics.a("it");
            throw null;
        }
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new ThrowableIgnorerAlt();
    }

    public ThrowableIgnorerAlt() {
        super(1);
    }
}
