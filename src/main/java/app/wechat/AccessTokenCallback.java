package app.wechat;

import android.app.Activity;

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
        final Activity activity = handler.activity;
        if (wxToken.getAccess_token().length() == 0) {
            handler.showErrorAndFinish("登录失败:(未获取到授权)");
        } else {
            Task<WxUserInfo> weixinFlow = CommonUtils.getUserDao().wxUserInfo(wxToken);
            weixinFlow.setAfterAction(new UserInfoCallback<>(handler, wxToken));
            CommonUtils.onError(weixinFlow, new UserInfoErrorHandler(handler));
            weixinFlow.start(handler.activity);
        }
    }
}
