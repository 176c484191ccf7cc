/*
 * A one-argument click callback that opens a stored activity entry. When invoked with a non-null
 * view, it passes the saved Anko context, entry and ObtainVipAct to ObtainVipAct.openActivityItem
 * and returns Unit.
 */
package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AnkoContext;

public final class ActivityClickListener extends Lambda implements Function1
{

    @Override
    public Object invoke(final Object view) {
        // A null argument makes Kotlin's parameter check throw, so openActivityItem is reached
        // only with a non-null view.
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        ObtainVipAct.openActivityItem(this.activity, this.ankoContext, this.entry);
        return Unit.INSTANCE;
    }

    public ActivityClickListener(final AnkoContext ankoContext, final ActivityRes entry, final ObtainVipAct activity) {
        // super(1) gives the Kotlin function an arity of one argument.
        super(1);
        this.ankoContext=ankoContext;
        this.entry=entry;
        this.activity = activity;
    }

    public final AnkoContext ankoContext;
    public final ActivityRes entry;
    public final ObtainVipAct activity;
}
