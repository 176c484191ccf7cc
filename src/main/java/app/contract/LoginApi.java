package app.contract;

import app.task.Task;
import app.task.sink.Subscriber;

import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.data.bo.AccountLoginRes;
import com.bralarex.luping.data.bo.AvatarListRes;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.LoginRes;
import com.bralarex.luping.data.bo.UserInfo;
import com.bralarex.luping.data.bo.VerifyTicket;
import com.bralarex.luping.data.bo.WxAccessToken;
import com.bralarex.luping.data.bo.WxUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Most calls return a Task; logout, loadUserInfo and the callback setters report through callbacks
 * instead.
 */
public interface LoginApi {
    void logout(Subscriber<KXNilResponse> subscriber, Function0<Unit> finished);

    Task<KXResponse<AccountLoginRes>> loginWithPassword(String account, String password, String type);

    Task<KXNilResponse> bindPhone(String phone, String password, int ticket);

    void setSuccessCallback(Function1<? super Integer, Unit> success);

    Task<KXResponse<VerifyTicket>> verifyTicket(String phone, String code, String type);

    Task<KXNilResponse> unbindPhone(String phone, String code);

    Task<KXDataResponse<String>> getUploadToken(String token, String bucketName, String objectName);

    /**
     * Shares the phone, password, type, code parameter order with register; all are Strings, so a
     * swap still compiles.
     */
    Task<KXResponse<LoginRes>> loginWithPhone(String phone, String password, String type, String code);

    void setLoginCallback(Function1<? super Integer, Unit> callback);

    Task<WxUserInfo> fetchWxUserInfo(WxAccessToken token);

    boolean isSessionValid();

    String getSessionToken();

    void clearSession();

    /**
     * WeChat login chains through its types: fetchWxToken(code) gives the token for
     * fetchWxUserInfo, whose result goes to loginWithWx.
     */
    Task<WxAccessToken> fetchWxToken(String code);

    Task<KXResponse<LoginRes>> loginWithWx(WxUserInfo wxUserInfo);

    Task<KXNilResponse> register(String phone, String password, String type, String code);

    String getAccountId();

    void onCompletion(Function0<Unit> callback);

    Task<KXResponse<AvatarListRes>> getAvatarList();

    Task<KXNilResponse> resetPassword(String phone, String password);

    /**
     * Four Strings in the order old, new, confirmation, token; a swap here compiles without error.
     */
    Task<KXNilResponse> changePassword(String oldPassword, String newPassword, String confirmPassword, String token);

    Task<KXNilResponse> sendCode(String phone, int purpose);

    /**
     * The host is an ScrActivity, and onSuccess receives the UserInfo together with the
     * subscriber.
     */
    void loadUserInfo(ScrActivity host, Subscriber<KXResponse<UserInfo>> subscriber, boolean needUserInfo, Function1<? super UserInfo, Unit> onSuccess);
}
