/*
 * Declares the Retrofit endpoints for fetching the global config by app id and for posting
 * function logs and feedback, all wrapped in KXDataResponse.
 */
package app.network.api;

import rx.Observable;

import com.bralarex.luping.data.bo.ConfigRes;
import com.bralarex.luping.data.bo.KXDataResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

public interface ConfigApi {
    @GET("/v1.1/global-config/index")
    Observable<KXDataResponse<ConfigRes>> fetchGlobalConfig(@Query("app_id") String appId);

    @POST("/v1.1/log/function-log")
    Observable<KXDataResponse<String>> uploadFunctionLog(@HeaderMap HashMap<String, String> header, @Body RequestBody body);

    @POST("/v1.1/feedback/save")
    Observable<KXDataResponse<String>> submitFeedback(@HeaderMap HashMap<String, String> header, @Body RequestBody body);
}
