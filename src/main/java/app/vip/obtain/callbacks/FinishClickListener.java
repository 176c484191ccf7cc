package app.vip.obtain.callbacks;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Intrinsics;
import v.p.c.Lambda;

/**
 * Closes the owner's activity on click. A null argument throws instead of finishing.
 */
public final class FinishClickListener extends Lambda implements Function1 {
    @Override
    public Object invoke(final Object o) {
        if (o == null) {
            Intrinsics.a("it");
            throw null;
        }
        owner.this$0.finish();
        return Unit.INSTANCE;
    }

    public FinishClickListener(ObtainVipHandler owner) {
        super(1);
        this.owner = owner;
    }

    public final ObtainVipHandler owner;
}
