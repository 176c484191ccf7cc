package com.bralarex.luping.data.bo;

/**
 * A pay mode the pay page offers, in the order the auth config enables them.
 */
public enum PayMode {
    ALIPAY(PayType.ALIPAY),
    WEICHAT(PayType.WEICHAT);

    public final PayType payType;

    PayMode(PayType payType) {
        this.payType = payType;
    }

    public final PayType getPayType() {
        return this.payType;
    }
}
