package com.bralarex.luping.data.bo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Envelope whose data is kept as parsed JSON until the caller names its type.
 */
public class KXAnyResponse extends KXBaseResponse {
    public JsonElement data;

    public KXAnyResponse() {
    }

    /**
     * Null when there is no data.
     */
    public final <T> T getData(Class<T> type) {
        if (this.data == null || this.data.isJsonNull()) {
            return null;
        }
        return new Gson().fromJson(this.data, type);
    }
}
