/*
 * kxuid, token and refresh_token all default to empty strings. Each final getter returns its
 * public field unchanged.
 */
package com.bralarex.luping.data.bo;

/**
 * The session token pair of a signed-in user.
 */
public final class AppToken extends ResInnerAble {
    public String kxuid = "";
    public String token = "";
    public String refresh_token = "";

    public AppToken() {
    }

    public final String getKxuid() {
        return this.kxuid;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getRefresh_token() {
        return this.refresh_token;
    }
}
