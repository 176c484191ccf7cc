package app.ui.layout;

import android.view.ViewGroup;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Intrinsics;
import v.p.c.Lambda;

/**
 * Shared stateless no-op callback: any non-null params give Unit, and a null argument never
 * returns normally.
 */
public final class LayoutParamsConsumer extends Lambda implements Function1<ViewGroup.LayoutParams, Unit> {
    public static final LayoutParamsConsumer INSTANCE = new LayoutParamsConsumer();

    public LayoutParamsConsumer() {
        super(1);
    }

    @Override // v.p.b.Function1
    public Unit invoke(ViewGroup.LayoutParams params) {
        if (params != null) {
            return Unit.a;
        } else {
            Intrinsics.a("$receiver");
            // Whatever the call above does, this throw raises a NullPointerException, so the null
            // path can never return.
            throw null;
        }
    }
}
