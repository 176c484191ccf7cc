/*
 * Holds a WeChat user's openid, unionid, nickname, avatar URL and access token. Every field starts
 * as an empty string, so each getter returns "" rather than null until a setter stores null.
 */
package com.bralarex.luping.data.bo;

public final class WxUserInfo extends ResInnerAble {
    public String openid = "";
    public String unionid = "";
    public String nickname = "";
    public String headimgurl = "";
    /**
     * This duplicates the access_token field of WxAccessToken. The two classes are separate and
     * share no state.
     */
    public String access_token = "";

    public final String getAccess_token() {
        return this.access_token;
    }

    public final String getHeadimgurl() {
        return this.headimgurl;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final String getUnionid() {
        return this.unionid;
    }

    public final void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public final void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setOpenid(String openid) {
        this.openid = openid;
    }

    public final void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public WxUserInfo() {
    }
}
