/*
 * Declares the Retrofit endpoints for account work: token refresh, WeChat OAuth lookups, phone,
 * WeChat and password logins, SMS and email checks, password reset and change, profile read and
 * update, phone binding, login-device upload, default avatars and logout. Each method returns an
 * RxJava 1 Observable that sends its request when subscribed. The relative paths resolve against
 * the client's base URL.
 */
package app.network.api;

import rx.Observable;

import com.bralarex.luping.data.bo.AccountLoginRes;
import com.bralarex.luping.data.bo.AppToken;
import com.bralarex.luping.data.bo.AvatarListRes;
import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.LoginRes;
import com.bralarex.luping.data.bo.UserInfo;
import com.bralarex.luping.data.bo.VerifyTicket;
import com.bralarex.luping.data.bo.WxAccessToken;
import com.bralarex.luping.data.bo.WxUserInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import okhttp3.RequestBody;

public interface AccountApi {

    /**
     * The current token goes in the Authorization header, and the refresh token and login source
     * go as form fields. An interceptor that sets the same header by name replaces this value.
     */
    @FormUrlEncoded
    @POST("v1/token/refresh")
    Observable<KXResponse<AppToken>> refreshToken(@Header("Authorization") String token, @Field("refresh_token") String refreshToken, @Field("login_from") String from);

    @GET
    Observable<WxAccessToken> getWxAccessToken(@Url String url, @QueryMap Map<String, String> param); // 获取微信 AccessToken

    @GET
    Observable<WxUserInfo> getWxUserInfo(@Url String url, @QueryMap Map<String, String> param); // 获取微信 用户信息

    /**
     * Each map key names one multipart part, and its RequestBody is sent as that part's content.
     */
    @Multipart
    @POST("v1/login/wechat")
    Observable<KXResponse<LoginRes>> loginWechat(@PartMap HashMap<String, RequestBody> parts);

    @FormUrlEncoded
    @POST("v1/login/phone")
    Observable<KXResponse<LoginRes>> loginPhone(@FieldMap Map<String, String> param);

    /**
     * The queries are appended to the URL, while the parts map forms the multipart body.
     */
    @Multipart
    @POST("v1/verify/sms")
    Observable<KXNilResponse> verifySms(@QueryMap Map<String, String> queries, @PartMap HashMap<String, RequestBody> parts);

    @GET("v1/userinfo")
    Observable<KXResponse<UserInfo>> getUserInfo();

    @FormUrlEncoded
    @POST("v1/userinfo/update")
    Observable<KXNilResponse> updateUserInfo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/login/account")
    Observable<KXResponse<AccountLoginRes>> loginAccount(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/forgot/reset")
    Observable<KXNilResponse> resetPassword(@FieldMap Map<String, String> param);

    @Multipart
    @POST("v1/verify/email")
    Observable<KXNilResponse> verifyEmail(@QueryMap Map<String, String> queries, @PartMap HashMap<String, RequestBody> parts);

    @FormUrlEncoded
    @POST("v1/forgot/verify-code")
    Observable<KXResponse<VerifyTicket>> verifyForgotCode(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/index/password")
    Observable<KXNilResponse> updatePassword(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/bind/phone")
    Observable<KXNilResponse> bindPhone(@FieldMap Map<String, String> param);

    /**
     * Retrofit leaves out a form field whose value is null, so either field may be missing from
     * the body.
     */
    @FormUrlEncoded
    @POST("v1/logining/upload")
    Observable<KXNilResponse> uploadLoginDevice(@Field("mid") String mid, @Field("login_device") String loginDevice);

    @GET("v1/index/default-avatar")
    Observable<KXResponse<AvatarListRes>> getDefaultAvatars();

    /**
     * Only this path has a leading slash, so it resolves from the host root. The token is given,
     * as the session is already cleared when the call goes out.
     */
    @GET("/v1/logout")
    Observable<KXNilResponse> logout(@Header("Authorization") String token);
}
