/*
 * Pairs an order number with the WxPayParams needed to start a WeChat payment. Both fields are
 * non-null by default.
 */
package com.bralarex.luping.data.bo;

public final class VipWeiChatRes extends ResInnerAble {
    public String order_no = "";
    /**
     * This is a fresh WxPayParams per instance, so getParameters returns non-null unless
     * setParameters stores null.
     */
    public WxPayParams parameters = new WxPayParams();

    public final String getOrder_no() {
        return this.order_no;
    }

    public final WxPayParams getParameters() {
        return this.parameters;
    }

    public final void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public final void setParameters(WxPayParams parameters) {
        this.parameters = parameters;
    }
}
