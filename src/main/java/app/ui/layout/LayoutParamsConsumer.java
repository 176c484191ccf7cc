/*
 * A Kotlin lambda over ViewGroup.LayoutParams that changes nothing and returns Unit. It keeps no
 * state, so the single INSTANCE is shared. A null receiver fails the null check and throws.
 */
package app.ui.layout;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LayoutParamsConsumer extends Lambda<Unit> implements Function1<ViewGroup.LayoutParams, Unit> {
    public static final LayoutParamsConsumer INSTANCE = new LayoutParamsConsumer();

    public LayoutParamsConsumer() {
        super(1);
    }

    @Override // Function1
    public Unit invoke(ViewGroup.LayoutParams params) {
        if (params != null) {
            return Unit.INSTANCE;
        } else {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
    }
}
