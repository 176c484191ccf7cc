/*
 * Runs after a reset-code request succeeds and starts ForgetReqResetAuthAct's countdown. The
 * target must be that activity, or the cast throws.
 */
package com.bralarex.luping.ui.page.login;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ForgetCodeSentAction extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke(Object arg) {
        // Kind 0, used after an SMS code, and kind 1, used after an email code, act the same. The
        // task result passed as arg is ignored.
        switch (this.kind) {
            case 0:
                ForgetReqResetAuthAct.startCountDown((ForgetReqResetAuthAct)this.target);
                break;
            case 1:
                ForgetReqResetAuthAct.startCountDown((ForgetReqResetAuthAct)this.target);
                break;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }

        return Unit.INSTANCE;
    }

    public ForgetCodeSentAction(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
