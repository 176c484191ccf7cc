package app.vip.obtain.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the owner's activity on click. A null argument throws instead of finishing.
 */
public final class FinishClickListener extends Lambda implements Function1 {
    @Override
    public Object invoke(final Object view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        owner.activity.finish();
        return Unit.INSTANCE;
    }

    public FinishClickListener(ObtainVipHandler owner) {
        super(1);
        this.owner = owner;
    }

    public final ObtainVipHandler owner;
}
