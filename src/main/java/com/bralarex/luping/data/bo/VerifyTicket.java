/*
 * Pairs a ticket string with an account string, both empty by default. The class has only plain
 * accessors and no checks.
 */
package com.bralarex.luping.data.bo;

public final class VerifyTicket extends ResInnerAble {
    public String ticket = "";
    public String account = "";

    public VerifyTicket() {
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getTicket() {
        return this.ticket;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
