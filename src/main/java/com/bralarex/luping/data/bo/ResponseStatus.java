/*
 * Lists the response status codes the client handles, each paired with a readable description. The
 * code and description are exposed both as public final fields and through getters.
 */
package com.bralarex.luping.data.bo;

public enum ResponseStatus {
    /**
     * The codes are 0, 1200, 1201 and -1. No lookup from a code to its constant exists here.
     */
    NORMAL(0, "正常"),
    TOKEN_EXPIRED(1200, "token失效"),
    REFRESH_TOKEN_EXPIRED(1201, "登录过期"),
    ERROR_UNDEFINE(-1, "服务器异常");
    public final int code;
    public final String descript;

    final public int getCode(){
        return this.code;
    }

    final public String getDescript(){
        return this.descript;
    }

    private ResponseStatus(int code, String descript) {
        this.code = code;
        this.descript = descript;
    }

}
