package app.files;

import v.k;
import v.p.b.l_2;

/**
 * Stateless singleton callback that ignores its argument and always returns k.a.
 */
public final class UnitIntCallback implements l_2 {
    public static final UnitIntCallback INSTANCE = new UnitIntCallback();

    @Override
    public final Object invoke(Object value) {
        return k.a;
    }

    private UnitIntCallback() {
    }
}
