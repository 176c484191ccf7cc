package app.pay.suit;

import app.ui.nav.TipDialogFactory;

import com.bralarex.luping.data.bo.OrderStatusRes;
import com.bralarex.luping.ui.page.pay.BasePayAct;
import com.bralarex.luping.ui.page.pay.PayStatusHandler;
import com.bralarex.luping.ui.page.pay.StatusPollTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * First status answer after the pay page comes back: shows the loading dialog and hands the answer
 * to the poller's handler, which ends in success, polls again while unpaid, or gives up.
 */
public final class PayStatusSuccess extends Lambda implements Function1 {
    public final BasePayAct act;

    @Override
    public Object invoke(Object status) {
        OrderStatusRes it = (OrderStatusRes) status;
        this.act.loadingDialog = new TipDialogFactory(this.act).create();
        this.act.pollCount = 0;
        new PayStatusHandler((StatusPollTask) this.act.statusPoller).invoke(it);
        return Unit.INSTANCE;
    }

    public PayStatusSuccess(BasePayAct act) {
        super(1);
        this.act = act;
    }
}
