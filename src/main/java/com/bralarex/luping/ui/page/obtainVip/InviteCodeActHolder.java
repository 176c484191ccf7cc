package com.bralarex.luping.ui.page.obtainVip;

/**
 * The InviteCodeAct its InviteCodeClickAction clicks work on.
 */
public final class InviteCodeActHolder {
    public final InviteCodeAct activity;

    public InviteCodeActHolder(InviteCodeAct act) {
        this.activity = act;
    }
}
