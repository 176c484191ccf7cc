/*
 * A shared, stateless one-argument callback that accepts any non-null error and drops it,
 * returning Unit.
 */
package app.vip.obtain.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThrowableIgnorer extends Lambda implements Function1 {
    public static final ThrowableIgnorer INSTANCE;

    @Override
    public Object invoke(final Object error) {
        // Only a null argument has an effect: the Kotlin parameter check throws.
        if (error == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new ThrowableIgnorer();
    }

    public ThrowableIgnorer() {
        // super(1) sets the arity; the single INSTANCE is reused.
        super(1);
    }
}
