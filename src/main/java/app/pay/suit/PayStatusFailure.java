/*
 * Error callback for the first order-status query. It hands the Throwable to a
 * PayStatusErrorHandler built on the page's status poller, the same path a failed poll takes.
 * statusPoller must hold a StatusPollTask, or the cast throws.
 */
package app.pay.suit;

import com.bralarex.luping.ui.page.pay.BasePayAct;
import com.bralarex.luping.ui.page.pay.PayStatusErrorHandler;
import com.bralarex.luping.ui.page.pay.StatusPollTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The first status query failed: reported and told as the poller's failures are.
 */
public final class PayStatusFailure extends Lambda implements Function1 {
    public final BasePayAct act;

    @Override
    public Object invoke(Object error) {
        new PayStatusErrorHandler((StatusPollTask) this.act.statusPoller).invoke((Throwable) error);
        return Unit.INSTANCE;
    }

    public PayStatusFailure(BasePayAct act) {
        super(1);
        this.act = act;
    }
}
