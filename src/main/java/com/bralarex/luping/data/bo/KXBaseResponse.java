package com.bralarex.luping.data.bo;

import java.io.Serializable;

/**
 * The server's reply envelope: code 0 is success, any other code a failure whose text is in msg.
 */
public class KXBaseResponse implements Serializable {
    public int code = -1;
    public String msg;

    public KXBaseResponse() {
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.msg;
    }

    public final boolean isSuccess() {
        return this.code == ResponseStatus.NORMAL.code;
    }
}
