/*
 * Declares one Retrofit endpoint that posts a caller-built request body, with caller-supplied
 * headers, to the grant path.
 */
package app.network.api;

import rx.Observable;

import com.bralarex.luping.data.bo.KXAnyResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface GrantApi {
    @POST("/v1.1/grant")
    Observable<KXAnyResponse> grant(@HeaderMap HashMap<String, String> header, @Body RequestBody jsonParams);

}
