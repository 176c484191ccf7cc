/*
 * Success handler for the forgot-password verification step. It reads the account and ticket from
 * the VerifyTicket response and opens ForgetResetPwdAct with both values as extras.
 */
package app.login.listener;

import android.content.Intent;

import com.bralarex.luping.data.bo.VerifyTicket;
import com.bralarex.luping.ui.page.login.ForgetReqResetAuthAct;
import com.bralarex.luping.ui.page.login.ForgetResetPwdAct;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 校验信息通过后跳转设置新密码
 */
public final class VerifyTicketCallback extends Lambda implements Function1 {

    public final ForgetReqResetAuthAct activity;

    public VerifyTicketCallback(ForgetReqResetAuthAct activity) {
        super(1);
        // Arity 1 for the single VerifyTicket argument.
        this.activity = activity;
    }

    /**
     * The ticket comes from getTicket() and is passed under "ticket" together with the account.
     */
    public final void invoke(VerifyTicket it) {
        Intent intent = new Intent(activity, ForgetResetPwdAct.class);
        intent.putExtra("account", it.getAccount());
        intent.putExtra("ticket", it.getTicket());
        // Plain startActivity: no result comes back, and this activity stays on the back stack.
        activity.startActivity(intent);
    }

    @Override
    public Object invoke(Object o) {
        // Bridge for untyped callers; the argument must be a VerifyTicket.
        this.invoke((VerifyTicket) o);
        return Unit.INSTANCE;
    }
}
