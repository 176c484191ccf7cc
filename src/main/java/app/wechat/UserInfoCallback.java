package app.wechat;

import android.app.Activity;

import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.LoginRes;
import com.bralarex.luping.data.bo.WxAccessToken;
import com.bralarex.luping.data.bo.WxUserInfo;

import app.task.Task;
import app.util.CommonUtils;

import rx.functions.Action1;

public final class UserInfoCallback<T> implements Action1 {
    public final WxEntryHandler handler;
    public final WxAccessToken token;

    public UserInfoCallback(WxEntryHandler handler, WxAccessToken token) {
        this.handler = handler;
        this.token = token;
    }

    @Override public void call(Object obj) {
        WxUserInfo it = (WxUserInfo) obj;
        it.setAccess_token(token.getAccess_token());

        final WxUserInfo wxUserInfo = it;
        final Activity activity = handler.activity;
        final WxEntryHandler handler = this.handler;
        if ((wxUserInfo.getOpenid().length() == 0) || (wxUserInfo.getUnionid().length() == 0)) {
            handler.showErrorAndFinish("登录失败:(未获取到微信用户信息)");
        } else {
            Task<KXResponse<LoginRes>> loginTask = CommonUtils.getUserDao().userLogin(wxUserInfo);
            CommonUtils.onSuccess(loginTask, new LoginSuccessHandler(handler));
            CommonUtils.onError(loginTask, new LoginApiErrorHandler(handler));
            loginTask.start(handler.activity);
        }
    }
}
