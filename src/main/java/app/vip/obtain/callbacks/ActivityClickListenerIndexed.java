package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Intrinsics;
import v.p.c.Lambda;

/**
 * Click handler for a text-row entry. It opens the entry through the same openActivityItem call as
 * the banner handler. A null argument throws before anything opens.
 */
public final class ActivityClickListenerIndexed extends Lambda implements Function1
{
    @Override
    public Object invoke(final Object o) {
        if (o == null) {
            Intrinsics.a("it");
            throw null;
        }
        ObtainVipAct.openActivityItem(this.activity, this.$this$with, this.$contain$inlined);
        return Unit.INSTANCE;
    }

    public ActivityClickListenerIndexed(final y.a.a.d $receiver, final ActivityRes $contain$inlined, final int n, final ObtainVipAct activity) {
        super(1);
        this.$this$with=$receiver;
        this.$contain$inlined=$contain$inlined;
        this.activity = activity;
    }

    public final y.a.a.d $this$with;
    public final ActivityRes $contain$inlined;
    public final ObtainVipAct activity;
}
