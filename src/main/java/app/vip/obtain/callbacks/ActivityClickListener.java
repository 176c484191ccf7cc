package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AnkoContext;

/**
 * Click handler for a banner entry. It passes the receiver, entry and activity captured when the
 * view was built to openActivityItem. A null argument throws first.
 */
public final class ActivityClickListener extends Lambda implements Function1
{

    @Override
    public Object invoke(final Object o) {
        if (o == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        ObtainVipAct.openActivityItem(this.activity, this.$this$with, this.$contain$inlined);
        return Unit.INSTANCE;
    }

    public ActivityClickListener(final AnkoContext $receiver, final ActivityRes $contain$inlined, final ObtainVipAct activity) {
        super(1);
        this.$this$with=$receiver;
        this.$contain$inlined=$contain$inlined;
        this.activity = activity;
    }

    public final AnkoContext $this$with;
    public final ActivityRes $contain$inlined;
    public final ObtainVipAct activity;
}
