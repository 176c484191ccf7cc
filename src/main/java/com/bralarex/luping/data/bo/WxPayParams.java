/*
 * Carries the parameters for a WeChat app payment and converts them into the SDK's PayReq through
 * the WxPayable interface. Each field starts as an empty string, and Gson annotations map the
 * incoming keys onto the fields. parseToWx copies the fields one to one, so the request is only as
 * complete as the fields set before the call.
 */
package com.bralarex.luping.data.bo;

import app.ui.base.pay.wechat.WxPayable;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WxPayParams extends ResInnerAble implements WxPayable {
    public String appid = "";
    public String partnerid = "";
    public String prepayid = "";
    /**
     * package is a Java keyword, so the field is named packageInfo, and Gson maps it to and from
     * the JSON key "package".
     */
    @SerializedName("package")
    public String packageInfo = "";
    public String noncestr = "";
    /**
     * The timestamp is kept as a string and passed to PayReq unchanged.
     */
    public String timestamp = "";
    public String sign = "";

    public final String getAppid() {
        return this.appid;
    }

    public final String getNoncestr() {
        return this.noncestr;
    }

    public final String getPackageInfo() {
        return this.packageInfo;
    }

    public final String getPartnerid() {
        return this.partnerid;
    }

    public final String getPrepayid() {
        return this.prepayid;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setAppid(String appid) {
        this.appid = appid;
    }

    public final void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public final void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
    }

    public final void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public final void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public WxPayParams() {
    }

    @Override
    public PayReq parseToWx() {
        PayReq req = new PayReq();
        req.appId = this.appid;
        req.partnerId = this.partnerid;
        req.prepayId = this.prepayid;
        req.packageValue = this.packageInfo;
        req.nonceStr = this.noncestr;
        req.timeStamp = this.timestamp;
        req.sign = this.sign;
        return req;
    }
}
