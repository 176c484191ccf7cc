/*
 * A one-argument click callback for text rows of the activity list. On a non-null view it hands
 * the saved Anko context, entry and ObtainVipAct to ObtainVipAct.openActivityItem and returns
 * Unit, just as the banner callback does.
 */
package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AnkoContext;

public final class ActivityClickListenerIndexed extends Lambda implements Function1
{
    @Override
    public Object invoke(final Object view) {
        // A null view fails the Kotlin parameter check, which throws before the entry is opened.
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        ObtainVipAct.openActivityItem(this.activity, this.ankoContext, this.entry);
        return Unit.INSTANCE;
    }

    public ActivityClickListenerIndexed(final AnkoContext ankoContext, final ActivityRes entry, final int index, final ObtainVipAct activity) {
        // super(1) sets the arity to one argument.
        super(1);
        this.ankoContext=ankoContext;
        this.entry=entry;
        this.activity = activity;
    }

    public final AnkoContext ankoContext;
    public final ActivityRes entry;
    public final ObtainVipAct activity;
}
