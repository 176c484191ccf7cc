/*
 * One-argument Kotlin function object whose invoke only casts its argument to String, throws
 * NullPointerException on null, and returns Unit; a non-String argument fails the cast with
 * ClassCastException.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NonNullStringLambda extends Lambda implements Function1 {
    public static final NonNullStringLambda INSTANCE = new NonNullStringLambda();

    public NonNullStringLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        String it = (String) o;
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        return Unit.INSTANCE;
    }
}
