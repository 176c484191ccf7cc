/*
 * Handles a successful account-and-password login result: it logs the event, saves the session
 * with a fixed login-type label and the token's user id, then opens the home page through
 * BaseLoginAct.
 */
package app.login.listener;

import com.bralarex.luping.data.bo.AccountLoginRes;
import com.bralarex.luping.ui.page.login.BaseLoginAct;
import com.tencent.mars.xlog.Log;
import app.util.CommonUtils;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class AccountLoginCallback extends Lambda implements Function1 {

    public final BaseLoginAct activity;

    public AccountLoginCallback(BaseLoginAct activity) {
        // Arity 1 matches the single AccountLoginRes argument this Kotlin function type receives.
        super(1);
        this.activity = activity;
    }

    public final void invoke(AccountLoginRes it) {
        Log.i("biz_login", "login success");
        CommonUtils.getSession().saveLogin("账号密码登录", it.getToken().getKxuid());
        BaseLoginAct.openHome(activity);
    }

    @Override
    public Object invoke(Object o) {
        // Bridge for untyped Kotlin callers; any argument that is not an AccountLoginRes throws
        // ClassCastException here.
        this.invoke((AccountLoginRes) o);
        return Unit.INSTANCE;
    }
}
