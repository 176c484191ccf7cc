package com.bralarex.luping.data.bo;

/**
 * Envelope whose data is one payload object.
 */
public class KXResponse<T> extends KXBaseResponse {
    public T data;

    public KXResponse() {
    }

    public final T getData() {
        return this.data;
    }
}
