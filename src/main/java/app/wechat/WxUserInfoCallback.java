/*
 * Handles the WeChat user-info reply. It puts the access token on the profile. When both ids are
 * present it signs in with that profile, and otherwise it reports failure through the shared
 * WxEntryHandler.
 */
package app.wechat;

import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.LoginRes;
import com.bralarex.luping.data.bo.WxAccessToken;
import com.bralarex.luping.data.bo.WxUserInfo;

import app.task.Task;
import app.util.CommonUtils;

import rx.functions.Action1;

public final class WxUserInfoCallback<T> implements Action1 {
    public final WxEntryHandler handler;
    public final WxAccessToken token;

    public WxUserInfoCallback(WxEntryHandler handler, WxAccessToken token) {
        this.handler = handler;
        this.token = token;
    }

    @Override public void call(Object obj) {
        WxUserInfo wxUserInfo = (WxUserInfo) obj;
        // The profile goes to sign-in, so it carries the token this callback was built with.
        wxUserInfo.setAccess_token(token.getAccess_token());

        // An empty openid or unionid counts as failure and gets the same message as the error
        // path.
        if ((wxUserInfo.getOpenid().length() == 0) || (wxUserInfo.getUnionid().length() == 0)) {
            handler.showMessageAndFinish("登录失败:(未获取到微信用户信息)");
        } else {
            Task<KXResponse<LoginRes>> loginTask = CommonUtils.getUserDao().userLogin(wxUserInfo);
            // Both handlers are attached before start and share the one WxEntryHandler.
            CommonUtils.onSuccess(loginTask, new LoginSuccessHandler(handler));
            CommonUtils.onError(loginTask, new LoginApiErrorHandler(handler));
            loginTask.start(handler.activity);
        }
    }
}
