/*
 * Holds the result of creating a VIP payment order: an order number, title and total, four URL
 * fields, a service name and a uuid. Every field starts as an empty string, so a new object
 * returns "" rather than null from each getter until a setter stores null. The accessors only read
 * and write the public fields and add no checks.
 */
package com.bralarex.luping.data.bo;

public final class PayVipRes extends ResInnerAble {
    public String order_no = "";
    public String title = "";
    /**
     * The total is kept as a string, and nothing in this class parses it or checks that it is a
     * number.
     */
    public String total = "";
    /**
     * Each of these four URL fields is independent, and each getter or setter touches only its own
     * field.
     */
    public String qrcdoe_url = "";
    public String alipay_url = "";
    public String jdpay_url = "";
    public String wx_url = "";
    public String service_name = "";
    public String uuid = "";

    public PayVipRes() {
    }

    public final String getAlipay_url() {
        return this.alipay_url;
    }

    public final String getJdpay_url() {
        return this.jdpay_url;
    }

    public final String getOrder_no() {
        return this.order_no;
    }

    public final String getQrcdoe_url() {
        return this.qrcdoe_url;
    }

    public final String getService_name() {
        return this.service_name;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTotal() {
        return this.total;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final String getWx_url() {
        return this.wx_url;
    }

    public final void setAlipay_url(String alipay_url) {
        this.alipay_url = alipay_url;
    }

    public final void setJdpay_url(String jdpay_url) {
        this.jdpay_url = jdpay_url;
    }

    public final void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public final void setQrcdoe_url(String qrcdoe_url) {
        this.qrcdoe_url = qrcdoe_url;
    }

    public final void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTotal(String total) {
        this.total = total;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final void setWx_url(String wx_url) {
        this.wx_url = wx_url;
    }
}
