package com.bralarex.luping.data.bo;

/**
 * Envelope of the endpoints that answer with no data.
 */
public class KXNilResponse extends KXBaseResponse {
    public KXNilResponse() {
    }
}
