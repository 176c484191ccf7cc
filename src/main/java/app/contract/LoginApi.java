package app.contract;

import app.task.Task;
import app.task.TaskListener;
import app.task.sink.Subscriber;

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
 * Most calls return a Task; logout, relogin, loadUserInfo and requestWxLogin report through callbacks
 * instead.
 */
public interface LoginApi {
    void logout(Subscriber<KXNilResponse> subscriber, Function0<Unit> finished);

    /**
     * Ends the session at once; the server hears of it afterwards.
     */
    void logout();

    /**
     * Refreshes the token with the refresh token: refreshed runs on success, failed (the session
     * cleared) when the server refuses.
     */
    void relogin(TaskListener host, Function1<? super Throwable, Unit> failed, Function0<Unit> refreshed);

    Task<KXResponse<AccountLoginRes>> accountLogin(String account, String password, String type);

    Task<KXNilResponse> reqSms(String areaCode, String phone, int type);

    Task<KXNilResponse> bindPhone(String areaCode, String phone, String code, String password);

    Task<KXResponse<VerifyTicket>> verifyTicket(String account, String code, String areaCode);

    Task<KXDataResponse<String>> feedbackV1(String content, String contact, String logZipPath);

    Task<KXResponse<LoginRes>> smsLogin(String areaCode, String phone, String code, String type);

    Task<WxUserInfo> wxUserInfo(WxAccessToken token);

    boolean isLoggedIn();

    String getToken();

    /**
     * WeChat login chains through its types: wxAccessToken(code) gives the token for
     * wxUserInfo, whose result goes to userLogin.
     */
    Task<WxAccessToken> wxAccessToken(String code);

    Task<KXResponse<LoginRes>> userLogin(WxUserInfo wxUserInfo);

    Task<KXNilResponse> resetForgetPwd(String account, String ticket, String password, String areaCode);

    /**
     * The signed-in user's user_id, else the kxuid saved at sign-in.
     */
    String getAccountId();

    /**
     * Asks WeChat for a sign-in code; notInstalled runs instead when WeChat is not installed.
     */
    void requestWxLogin(Function0<Unit> notInstalled);

    Task<KXResponse<AvatarListRes>> getAvatarList();

    Task<KXNilResponse> updateUserInfo(String nickname, String avatar);

    /**
     * The old password is null when the account has none yet.
     */
    Task<KXNilResponse> setUserPassword(String oldPassword, String newPassword);

    Task<KXNilResponse> sendCode(String email, int purpose);

    /**
     * The host (an activity) runs the task, and onSuccess receives the UserInfo together with the
     * subscriber. Without refresh, the session's user is used when there is one.
     */
    void loadUserInfo(TaskListener host, Subscriber<KXResponse<UserInfo>> subscriber, boolean refresh, Function1<? super UserInfo, Unit> onSuccess);
}
