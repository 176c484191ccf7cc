package com.bralarex.luping.data.bo;

/**
 * An order's payment state: pay_status 3 is paid, 2 pending.
 */
public final class OrderStatusRes extends ResInnerAble {
    public int pay_status;
    public String pay_type = "";

    public OrderStatusRes() {
    }

    public final int getPay_status() {
        return this.pay_status;
    }

    public final String getPay_type() {
        return this.pay_type;
    }
}
