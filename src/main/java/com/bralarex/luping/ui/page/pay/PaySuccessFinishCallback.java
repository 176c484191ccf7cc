/*
 * Membership callback that closes the held PaySuccessAct on any event; kinds 0 and 1 do the same,
 * and any other kind throws a NullPointerException.
 */
package com.bralarex.luping.ui.page.pay;

import app.membership.MembershipManager;

public final class PaySuccessFinishCallback implements MembershipManager.Callback {
    public final int kind;
    public final Object target;
    @Override
    public final void onEvent(MembershipManager.MembershipEvent event){
        switch (this.kind) {
            case 0:
                ((PaySuccessActHolder)this.target).activity.finish();
                break;
            case 1:
                ((PaySuccessActHolder)this.target).activity.finish();
                break;
            default:
                throw null;
        }
    }

    public PaySuccessFinishCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
