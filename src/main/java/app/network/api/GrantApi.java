package app.network.api;

import b0.e;

import com.bralarex.luping.data.bo.KXAnyResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import w.v_2;

/**
 * Every call here sends the caller's header map and request body.
 */
public interface GrantApi {
    /**
     * The leading slash resolves this path from the host root, ignoring any base path.
     */
    @POST("/v1.1/grant")
    e<KXAnyResponse> grant(@HeaderMap HashMap<String, String> header, @Body v_2 jsonParams);

}
