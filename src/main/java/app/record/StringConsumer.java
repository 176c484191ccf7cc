package app.record;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Intrinsics;
import v.p.c.Lambda;

/**
 * Shared stateless no-op string callback. A null argument never returns normally.
 */
public final class StringConsumer extends Lambda implements Function1<String, Unit> {
    public static final StringConsumer INSTANCE = new StringConsumer();

    public StringConsumer() {
        super(1);
    }

    @Override // v.p.b.Function1
    public Unit invoke(String str) {
        if (str != null) {
            return Unit.a;
        } else {
            Intrinsics.a("it");
            throw null;
        }
    }
}
