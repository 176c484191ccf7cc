package app.network.api;

import b0.e;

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

import w.d0;

/**
 * Paths here lack a leading slash, so they resolve under the base URL's path.
 */
public interface AccountApi {

    /**
     * The old token goes in the header; the refresh token and the login source go as form fields.
     */
    @FormUrlEncoded
    @POST("v1/token/refresh")
    e<KXResponse<AppToken>> refreshToken(@Header("Authorization") String token, @Field("refresh_token") String refreshToken, @Field("login_from") String from);

    @GET
    e<WxAccessToken> getWxAccessToken(@Url String baseUrl, @QueryMap Map<String, String> param); // 获取微信 AccessToken

    @GET
    e<WxUserInfo> getWxUserInfo(@Url String baseUrl, @QueryMap Map<String, String> param); // 获取微信 用户信息

    /**
     * Multipart: each map key names one part.
     */
    @Multipart
    @POST("v1/login/wechat")
    e<KXResponse<LoginRes>> loginWechat(@PartMap HashMap<String, d0> file);

    /**
     * Form-encoded: each map entry becomes one field.
     */
    @FormUrlEncoded
    @POST("v1/login/phone")
    e<KXResponse<LoginRes>> loginPhone(@FieldMap Map<String, String> param);

    /**
     * The queries go in the URL; the parts go in the body.
     */
    @Multipart
    @POST("v1/verify/sms")
    e<KXNilResponse> verifySms(@QueryMap Map<String, String> queries, @PartMap HashMap<String, d0> file);

    @GET("v1/userinfo")
    e<KXResponse<UserInfo>> getUserInfo();

    @FormUrlEncoded
    @POST("v1/userinfo/update")
    e<KXNilResponse> updateUserInfo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/login/account")
    e<KXResponse<AccountLoginRes>> loginAccount(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/forgot/reset")
    e<KXNilResponse> resetPassword(@FieldMap Map<String, String> param);

    @Multipart
    @POST("v1/verify/email")
    e<KXNilResponse> verifyEmail(@QueryMap Map<String, String> queries, @PartMap HashMap<String, d0> file);

    @FormUrlEncoded
    @POST("v1/forgot/verify-code")
    e<KXResponse<VerifyTicket>> verifyForgotCode(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/index/password")
    e<KXNilResponse> updatePassword(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("v1/bind/phone")
    e<KXNilResponse> bindPhone(@FieldMap Map<String, String> param);

    /**
     * Both fields are sent as given; a null value is left out.
     */
    @FormUrlEncoded
    @POST("v1/logining/upload")
    e<KXNilResponse> uploadLoginDevice(@Field("mid") String mid, @Field("login_device") String loginDevice);

    @GET("v1/index/default-avatar")
    e<KXResponse<AvatarListRes>> getDefaultAvatars();

    /**
     * Only this path has a leading slash, so it resolves from the host root.
     */
    @GET("/v1/logout")
    e<KXNilResponse> logout();
}
