/*
 * Declares two endpoints that post a map as the request body, leaving its encoding to the
 * converter set on the client.
 */
package app.network.api;

import rx.Observable;

import com.bralarex.luping.data.bo.KXNilResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {
    @POST("/v1/login/report")
    Observable<KXNilResponse> reportLogin(@Body Map<String, String> param);

    @POST("/v1/app/active")
    Observable<KXNilResponse> reportAppActive(@Body Map<String, String> param);
}
