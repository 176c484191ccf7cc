package app.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stateless singleton callback that ignores its argument and always returns Unit.INSTANCE.
 */
public final class UnitIntCallback implements Function1 {
    public static final UnitIntCallback INSTANCE = new UnitIntCallback();

    @Override
    public final Object invoke(Object value) {
        return Unit.INSTANCE;
    }

    private UnitIntCallback() {
    }
}
