package app.pay.suit;

import com.bralarex.luping.ui.page.pay.BasePayAct;

/**
 * The pay page a ProductPayDialog reports back to.
 */
public final class PayDialogHost {
    public final BasePayAct act;

    public PayDialogHost(BasePayAct act) {
        this.act = act;
    }
}
