/*
 * Carries a sign-in reply as two public fields, the token and the profile, with plain getters and
 * setters; either stays null until it is set.
 */
package com.bralarex.luping.data.bo;

/**
 * A sign-in reply: the token and the user's profile.
 */
public class LoginRes extends ResInnerAble {
    public AppToken token;
    public UserInfo userinfo;

    public LoginRes() {
    }

    public final AppToken getToken() {
        return this.token;
    }

    public final UserInfo getUserinfo() {
        return this.userinfo;
    }

    public final void setToken(AppToken token) {
        this.token = token;
    }

    public final void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
