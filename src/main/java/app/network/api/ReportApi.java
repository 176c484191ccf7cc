package app.network.api;

import b0.e;

import com.bralarex.luping.data.bo.KXNilResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both reports send the given string map as the request body.
 */
public interface ReportApi {
    @POST("/v1/login/report")
    e<KXNilResponse> reportLogin(@Body Map<String, String> param);

    @POST("/v1/app/active")
    e<KXNilResponse> reportAppActive(@Body Map<String, String> param);
}
