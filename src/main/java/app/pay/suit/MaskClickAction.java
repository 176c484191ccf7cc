package app.pay.suit;

import android.view.View;

import com.bralarex.luping.ui.page.pay.BottomPayAct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click on the clear area above the sheet: asks whether to leave.
 */
public final class MaskClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final BottomPayAct act;

    @Override
    public Unit invoke(View it) {
        BottomPayAct.showLeaveDialog(this.act);
        return Unit.INSTANCE;
    }

    public MaskClickAction(BottomPayAct act) {
        super(1);
        this.act = act;
    }
}
