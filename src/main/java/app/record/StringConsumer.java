/*
 * A one-argument Kotlin lambda that accepts a String, does nothing with it and returns Unit. It
 * keeps no state, so the single INSTANCE can be shared. A null argument fails the null check and
 * throws.
 */
package app.record;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringConsumer extends Lambda<Unit> implements Function1<String, Unit> {
    public static final StringConsumer INSTANCE = new StringConsumer();

    public StringConsumer() {
        super(1);
    }

    @Override // Function1
    public Unit invoke(String str) {
        if (str != null) {
            return Unit.INSTANCE;
        } else {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
    }
}
