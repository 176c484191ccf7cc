/*
 * Wraps the account API in Task objects and keeps the login session in CommonUtils.getSession().
 * Each request method builds a Task around an AccountApi Observable. Sign-in, token refresh and
 * profile calls first pass through keepSession, which stores the token and user from a successful
 * reply before any subscriber sees it. Most methods return the task unstarted for the caller to
 * start; logout, relogin and loadUserInfo start their own. Being logged in means the stored token
 * is not empty.
 */
package app.login;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.bralarex.luping.data.bo.AccountLoginRes;
import com.bralarex.luping.data.bo.AppToken;
import com.bralarex.luping.data.bo.AvatarListRes;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.LoginRes;
import com.bralarex.luping.data.bo.UserInfo;
import com.bralarex.luping.data.bo.VerifyTicket;
import com.bralarex.luping.data.bo.WxAccessToken;
import com.bralarex.luping.data.bo.WxUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.contract.LoginApi;
import app.network.api.AccountApi;
import app.network.api.ConfigApi;
import app.prefs.Session;
import app.task.Task;
import app.task.TaskListener;
import app.task.sink.Subscriber;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Action1;

/**
 * The user DAO: sign-in, codes, passwords, profile and logout on the server's account API. The
 * session (token, refresh token, user) is kept in CommonUtils.getSession().
 */
public final class UserDao implements LoginApi {
    /** The app's id and secret at WeChat. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** login_from of the token refresh: this app. */
    public static final String LOGIN_FROM = "3";

    private static UserDao instance;

    /**
     * Created lazily under the class lock, so callers share one instance.
     */
    public static synchronized UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    private AccountApi api() {
        // Looked up again on every call instead of being cached here.
        return CommonUtils.getApi(AccountApi.class);
    }

    private Session session() {
        return CommonUtils.getSession();
    }

    // ---- session

    @Override
    public boolean isLoggedIn() {
        // Cleared by logout and by a failed relogin, which makes this false.
        return session().getToken().length() > 0;
    }

    @Override
    public String getToken() {
        return session().getToken();
    }

    @Override
    public String getAccountId() {
        UserInfo user = session().getUser();
        // Uses the stored user's id when it is non-empty, and the session's kxuid otherwise.
        return user != null && user.getUser_id() != null && user.getUser_id().length() > 0 ? user.getUser_id() : session().getKxuid();
    }

    @Override
    public void logout() {
        logout(null, null);
    }

    @Override
    public void logout(Subscriber<KXNilResponse> subscriber, final Function0<Unit> finished) {
        // The token is read before the session is cleared so the logout request still carries it.
        // The local logout does not wait for the server's answer.
        String token = session().getToken();
        session().clear();
        Task<KXNilResponse> task = new Task<>(api().logout(token));
        // Without a subscriber the task keeps its own sink.
        if (subscriber != null) {
            task.sink = subscriber;
        }
        if (finished != null) {
            // finished runs whether the request succeeds or fails.
            task.setAfterAction(new Action1<KXNilResponse>() {
                @Override
                public void call(KXNilResponse response) {
                    finished.invoke();
                }
            });
            task.setErrorAction(new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    finished.invoke();
                }
            });
        }
        // Started without a host listener.
        task.start(null);
    }

    @Override
    public void relogin(TaskListener host, final Function1<? super Throwable, Unit> failed, final Function0<Unit> refreshed) {
        // Sends the current token and refresh token. keepSession stores the new AppToken before
        // refreshed runs.
        Task<KXResponse<AppToken>> task = new Task<>(keepSession(api().refreshToken(session().getToken(), session().getRefreshToken(), LOGIN_FROM)));
        CommonUtils.onSuccess(task, new Function1<AppToken, Unit>() {
            @Override
            public Unit invoke(AppToken token) {
                return refreshed.invoke();
            }
        });
        CommonUtils.onError(task, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable error) {
                // A failed refresh clears the session first, so isLoggedIn is already false when
                // failed runs.
                session().clear();
                return failed.invoke(error);
            }
        });
        task.start(host);
    }

    /**
     * A successful sign-in or refresh reply is stored in the session before the task delivers it.
     */
    private <T> Observable<KXResponse<T>> keepSession(Observable<KXResponse<T>> call) {
        // doOnNext sees every reply before subscribers do.
        return call.doOnNext(new Action1<KXResponse<T>>() {
            @Override
            public void call(KXResponse<T> response) {
                // A failed reply stores nothing.
                Object data = response.isSuccess() ? response.getData() : null;
                if (data instanceof LoginRes) {
                    keep(((LoginRes) data).getToken(), ((LoginRes) data).getUserinfo());
                } else if (data instanceof AppToken) {
                    // A refresh carries no user, so the stored user stays as it is.
                    keep((AppToken) data, null);
                } else if (data instanceof UserInfo) {
                    session().setUser((UserInfo) data);
                }
            }
        });
    }

    private void keep(AppToken token, UserInfo user) {
        // The user first: a session with a token has its user.
        if (user != null) {
            session().setUser(user);
        }
        if (token != null) {
            // Null fields are stored as empty strings, and the refresh token is written before the
            // token.
            session().setRefreshToken(token.getRefresh_token() == null ? "" : token.getRefresh_token());
            session().setToken(token.getToken() == null ? "" : token.getToken());
        }
    }

    // ---- sign-in

    @Override
    public Task<KXResponse<AccountLoginRes>> accountLogin(String account, String password, String type) {
        // Returned unstarted; the caller starts the task.
        return new Task<>(keepSession(api().loginAccount(fields("account", account, "password", password, "login_from", type))));
    }

    @Override
    public Task<KXResponse<LoginRes>> smsLogin(String areaCode, String phone, String code, String type) {
        return new Task<>(keepSession(api().loginPhone(fields("area", areaCode, "phone", phone, "code", code, "login_from", type))));
    }

    /**
     * Asks WeChat for a sign-in code; its answer comes back through WXEntryActivity.
     */
    @Override
    public void requestWxLogin(Function0<Unit> notInstalled) {
        // The WeChat API object is created with signature checking turned on.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(CommonUtils.requireApplication(this), WX_APP_ID, true);
        // When WeChat is not installed, only notInstalled runs and no request is sent.
        if (!wxapi.isWXAppInstalled()) {
            notInstalled.invoke();
            return;
        }
        wxapi.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // The user-info scope lets the later wxUserInfo call succeed, and WeChat returns the state
        // string with its answer.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        wxapi.sendReq(req);
    }

    @Override
    public Task<WxAccessToken> wxAccessToken(String code) {
        // Swaps the code from WeChat's answer for an access token at the URL taken from the
        // settings.
        Map<String, String> param = fields("appid", WX_APP_ID, "secret", WX_APP_SECRET, "code", code, "grant_type", "authorization_code");
        return new Task<>(api().getWxAccessToken(CommonUtils.getSettings().getWxAccessTokenUrl(), param));
    }

    @Override
    public Task<WxUserInfo> wxUserInfo(WxAccessToken token) {
        // Uses the openid and access_token from the wxAccessToken reply.
        Map<String, String> param = fields("access_token", token.getAccess_token(), "openid", token.getOpenid());
        return new Task<>(api().getWxUserInfo(CommonUtils.getSettings().getWxUserInfoUrl(), param));
    }

    @Override
    public Task<KXResponse<LoginRes>> userLogin(WxUserInfo wxUserInfo) {
        // Sent as multipart text parts, so a missing field becomes an empty part rather than being
        // left out.
        return new Task<>(keepSession(api().loginWechat(parts("openid", wxUserInfo.getOpenid(), "unionid", wxUserInfo.getUnionid(),
                "nickname", wxUserInfo.getNickname(), "headimgurl", wxUserInfo.getHeadimgurl(), "access_token", wxUserInfo.getAccess_token()))));
    }

    /**
     * Form fields from name, value pairs; a null value is left out.
     */
    private static Map<String, String> fields(String... pairs) {
        Map<String, String> param = new HashMap<>();
        // Pairs are read two at a time, so the count must be even. fields("a", "1", "b", null)
        // gives {a=1}.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                param.put(pairs[i], pairs[i + 1]);
            }
        }
        return param;
    }

    /**
     * Multipart text parts from name, value pairs; a null value is sent empty.
     */
    private static HashMap<String, RequestBody> parts(String... pairs) {
        HashMap<String, RequestBody> parts = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // Every pair becomes a part. parts("email", null) gives an "email" part with an empty
            // body.
            parts.put(pairs[i], RequestBody.create(MediaType.parse("text/plain"), pairs[i + 1] == null ? "" : pairs[i + 1]));
        }
        return parts;
    }

    // ---- codes, passwords, phone

    @Override
    public Task<KXNilResponse> reqSms(String areaCode, String phone, int type) {
        // The code type goes in as a plain field, and the area and phone go in as multipart parts.
        return new Task<>(api().verifySms(fields("type", String.valueOf(type)), parts("area", areaCode, "phone", phone)));
    }

    @Override
    public Task<KXNilResponse> sendCode(String email, int purpose) {
        return new Task<>(api().verifyEmail(fields("type", String.valueOf(purpose)), parts("email", email)));
    }

    @Override
    public Task<KXResponse<VerifyTicket>> verifyTicket(String account, String code, String areaCode) {
        return new Task<>(api().verifyForgotCode(fields("account", account, "code", code, "area", areaCode)));
    }

    @Override
    public Task<KXNilResponse> resetForgetPwd(String account, String ticket, String password, String areaCode) {
        return new Task<>(api().resetPassword(fields("account", account, "ticket", ticket, "password", password, "area", areaCode)));
    }

    @Override
    public Task<KXNilResponse> setUserPassword(String oldPassword, String newPassword) {
        return new Task<>(api().updatePassword(fields("old_password", oldPassword, "new_password", newPassword)));
    }

    @Override
    public Task<KXNilResponse> bindPhone(String areaCode, String phone, String code, String password) {
        return new Task<>(api().bindPhone(fields("area", areaCode, "phone", phone, "code", code, "password", password)));
    }

    // ---- profile

    @Override
    public void loadUserInfo(TaskListener host, Subscriber<KXResponse<UserInfo>> subscriber, boolean refresh, Function1<? super UserInfo, Unit> onSuccess) {
        UserInfo user = session().getUser();
        // Unless refresh is asked, the stored user answers at once with no request. The subscriber
        // is completed and onSuccess runs right away.
        if (!refresh && user != null) {
            if (subscriber != null) {
                subscriber.complete();
            }
            onSuccess.invoke(user);
            return;
        }
        // keepSession stores the fetched user before onSuccess receives it.
        Task<KXResponse<UserInfo>> task = new Task<>(keepSession(api().getUserInfo()));
        if (subscriber != null) {
            task.sink = subscriber;
        }
        CommonUtils.onSuccess(task, onSuccess);
        task.start(host);
    }

    @Override
    public Task<KXNilResponse> updateUserInfo(String nickname, String avatar) {
        return new Task<>(api().updateUserInfo(fields("nickname", nickname, "avatar", avatar)));
    }

    @Override
    public Task<KXResponse<AvatarListRes>> getAvatarList() {
        return new Task<>(api().getDefaultAvatars());
    }

    /**
     * Feedback (also the account deletion request): content, contact and the packed log, if any.
     */
    @Override
    public Task<KXDataResponse<String>> feedbackV1(String content, String contact, String logZipPath) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", content == null ? "" : content)
                .addFormDataPart("contact", contact == null ? "" : contact);
        // The log is attached only when the path names an existing regular file.
        if (logZipPath != null && new File(logZipPath).isFile()) {
            File file = new File(logZipPath);
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/zip"), file));
        }
        // The field map is empty; everything is sent in the multipart body.
        return new Task<>(CommonUtils.getApi(ConfigApi.class).submitFeedback(new HashMap<String, String>(), body.build()));
    }
}
