/*
 * Holds an access token and an openid, both empty strings by default.
 */
package com.bralarex.luping.data.bo;

/**
 * It extends ResInnerAble, so it is Serializable. The accessors read and write the public fields
 * without validation.
 */
public final class WxAccessToken extends ResInnerAble {
    public String access_token = "";
    public String openid = "";

    public final String getAccess_token() {
        return this.access_token;
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public final void setOpenid(String openid) {
        this.openid = openid;
    }

    public WxAccessToken() {
    }
}
