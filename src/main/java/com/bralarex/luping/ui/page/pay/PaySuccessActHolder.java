package com.bralarex.luping.ui.page.pay;

/**
 * The PaySuccessAct its PaySuccessClickAction clicks work on.
 */
public final class PaySuccessActHolder {
    public final PaySuccessAct activity;

    public PaySuccessActHolder(PaySuccessAct act) {
        this.activity = act;
    }
}
