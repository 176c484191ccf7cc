package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AnkoContext;

/**
 * Click handler for a text-row entry. It opens the entry through the same openActivityItem call as
 * the banner handler. A null argument throws before anything opens.
 */
public final class ActivityClickListenerIndexed extends Lambda implements Function1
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

    public ActivityClickListenerIndexed(final AnkoContext $receiver, final ActivityRes $contain$inlined, final int n, final ObtainVipAct activity) {
        super(1);
        this.$this$with=$receiver;
        this.$contain$inlined=$contain$inlined;
        this.activity = activity;
    }

    public final AnkoContext $this$with;
    public final ActivityRes $contain$inlined;
    public final ObtainVipAct activity;
}
