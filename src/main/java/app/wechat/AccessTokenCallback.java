/*
 * Continues WeChat login once an access token arrives: an empty token ends the flow with a failure
 * message, otherwise it starts a user-info task whose success and error handlers share the same
 * entry handler.
 */
package app.wechat;

import com.bralarex.luping.data.bo.WxAccessToken;
import com.bralarex.luping.data.bo.WxUserInfo;

import app.task.Task;
import app.util.CommonUtils;

import rx.functions.Action1;

public final class AccessTokenCallback<T> implements Action1 {

    public final WxEntryHandler handler;

    public AccessTokenCallback(WxEntryHandler handler) {
        this.handler = handler;
    }

    @Override public void call(Object obj) {
        final WxAccessToken wxToken = (WxAccessToken) obj;
        // Only an empty token string counts as missing authorization.
        if (wxToken.getAccess_token().length() == 0) {
            handler.showMessageAndFinish("登录失败:(未获取到授权)");
        } else {
            Task<WxUserInfo> userInfoTask = CommonUtils.getUserDao().wxUserInfo(wxToken);
            userInfoTask.setAfterAction(new WxUserInfoCallback<>(handler, wxToken));
            // The error handler is attached before start, so a failed request also ends with a
            // message and a finished activity.
            CommonUtils.onError(userInfoTask, new WxUserInfoErrorHandler(handler));
            userInfoTask.start(handler.activity);
        }
    }
}
