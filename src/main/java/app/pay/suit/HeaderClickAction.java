/*
 * Click callback that starts CommonPayAct from the bottom pay activity through Anko's start
 * helper. The clicked view is ignored, and the empty Pair array means the launch intent carries no
 * extras.
 */
package app.pay.suit;

import android.view.View;

import com.bralarex.luping.ui.page.pay.BottomPayAct;
import com.bralarex.luping.ui.page.pay.CommonPayAct;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Click on the sheet's product header: opens the full pay page with every suit.
 */
public final class HeaderClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final _RelativeLayout header;
    public final BottomPayAct act;

    @Override
    public Unit invoke(View it) {
        AnkoInternals.internalStartActivity(this.act, CommonPayAct.class, new Pair[0]);
        return Unit.INSTANCE;
    }

    public HeaderClickAction(_RelativeLayout header, BottomPayAct act) {
        super(1);
        this.header = header;
        this.act = act;
    }
}
