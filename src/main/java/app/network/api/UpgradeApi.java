/*
 * Declares one endpoint that asks for upgrade info, sending the app id and the app version as
 * query parameters.
 */
package app.network.api;

import rx.Observable;

import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.UpgradeInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradeApi {
    @GET("/v1/index/upgrade")
    Observable<KXResponse<UpgradeInfo>> checkUpgrade(@Query("app_id") String appId, @Query("app_version") String appVersion);
}
