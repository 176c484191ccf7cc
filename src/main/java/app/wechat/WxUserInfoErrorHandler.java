/*
 * Kotlin one-argument callback for a failed user-info fetch: it ignores the error, shows the
 * login-failure message, finishes, and returns Unit.
 */
package app.wechat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WxUserInfoErrorHandler extends Lambda
        implements Function1 {

    public final WxEntryHandler handler;

    public WxUserInfoErrorHandler(WxEntryHandler handler) {
        super(1);
        this.handler = handler;
    }

    @Override public Object invoke(Object obj) {
        handler.showMessageAndFinish("登录失败:(未获取到微信用户信息)");
        return Unit.INSTANCE;
    }
}
