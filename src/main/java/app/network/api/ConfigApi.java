package app.network.api;

import b0.e;

import com.bralarex.luping.data.bo.ConfigRes;
import com.bralarex.luping.data.bo.KXDataResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import w.v_2;

public interface ConfigApi {
    /**
     * Only this call takes app_id as a query; the posts below take caller-built headers.
     */
    @GET("/v1.1/global-config/index")
    e<KXDataResponse<ConfigRes>> fetchGlobalConfig(@Query("app_id") String appId);

    /**
     * Both posts send the given header map as headers and serialize the body.
     */
    @POST("/v1.1/log/function-log")
    e<KXDataResponse<String>> uploadFunctionLog(@HeaderMap HashMap<String, String> header, @Body v_2 body);

    @POST("/v1.1/feedback/save")
    e<KXDataResponse<String>> submitFeedback(@HeaderMap HashMap<String, String> header, @Body v_2 body);
}
