/*
 * One-argument error callback for the WeChat login API call; it ignores the error value, dismisses
 * any loading dialog and finishes the activity through the shared handler.
 */
package app.wechat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginApiErrorHandler extends Lambda
        implements Function1 {
    public final WxEntryHandler handler;

    public LoginApiErrorHandler(WxEntryHandler handler) {
        super(1);
        this.handler = handler;
    }

    @Override public Object invoke(Object obj) {
        handler.showMessageAndFinish("登录失败:(微信登录接口出错)");
        return Unit.INSTANCE;
    }
}
