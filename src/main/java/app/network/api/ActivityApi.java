/*
 * Declares the Retrofit endpoints for listing and joining activities, each wrapped in
 * KXDataResponse and delivered through an RxJava 1 Observable.
 */
package app.network.api;

import rx.Observable;

import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.data.bo.RewardRes;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import okhttp3.RequestBody;

public interface ActivityApi {
    /**
     * With the leading slash, the path resolves from the host root rather than under the base
     * URL's path. The map entries become query parameters.
     */
    @GET("/v1/front/activity/list")
    Observable<KXDataResponse<ActivityListRes>> listActivities(@QueryMap Map<String, String> param);

    /**
     * Multipart join: the queries go in the URL, while each parts map key names one part.
     */
    @Multipart
    @POST("/v1/front/activity/join")
    Observable<KXDataResponse<RewardRes>> joinActivity(@QueryMap Map<String, String> queries, @PartMap HashMap<String, RequestBody> parts);
}
