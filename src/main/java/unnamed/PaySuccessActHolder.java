package unnamed;

import com.bralarex.luping.ui.page.pay.PaySuccessAct;

/**
 * The PaySuccessAct its PaySuccessLambda clicks work on.
 */
public final class PaySuccessActHolder {
    public final PaySuccessAct this$0;

    public PaySuccessActHolder(PaySuccessAct act) {
        this.this$0 = act;
    }
}
