package com.bralarex.luping.data.bo;

/**
 * Both fields start as empty strings, so the getters return "" until a setter is called.
 */
public final class VerifyTicket extends ResInnerAble {
    public String c = "";
    public String account = "";

    public VerifyTicket() {
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getC() {
        return this.c;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setC(String c) {
        this.c = c;
    }
}
