package com.bralarex.luping.data.bo;

/**
 * Envelope of the v1.1 and activity endpoints; data is a payload object or a plain value.
 */
public class KXDataResponse<T> extends KXBaseResponse {
    public T data;

    public KXDataResponse() {
    }

    public final T getData() {
        return this.data;
    }
}
