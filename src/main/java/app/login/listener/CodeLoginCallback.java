/*
 * Handles a successful verification-code login. It logs the event and saves the session with a
 * fixed label and the user id. It then opens either SetPwdAct, to set a password, or the home
 * page, depending on the returned user info and on the session's first-login state.
 */
package app.login.listener;

import com.bralarex.luping.data.bo.LoginRes;
import com.bralarex.luping.ui.page.login.BaseLoginAct;
import com.bralarex.luping.ui.page.login.SetPwdAct;
import com.tencent.mars.xlog.Log;
import app.util.CommonUtils;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.internals.AnkoInternals;

public final class CodeLoginCallback extends Lambda implements Function1 {

    public final BaseLoginAct activity;

    public CodeLoginCallback(BaseLoginAct activity) {
        super(1);
        this.activity = activity;
    }

    public final void invoke(LoginRes it) {
        Log.i("biz_login", "login success");
        // The session is saved before the branch, so the user id is stored whichever page opens
        // next.
        CommonUtils.getSession().saveLogin("验证码登录", it.getToken().getKxuid());
        // Example: has_password 0 and isFirstLogin false opens SetPwdAct; has_password 1, or a
        // first login, goes straight home.
        if (it.getUserinfo().getHas_password() == 0 && !CommonUtils.getSession().isFirstLogin()) {
            // The fromLogin=true extra travels with the launch so SetPwdAct can read it.
            AnkoInternals.internalStartActivity(activity, SetPwdAct.class, new Pair[]{new Pair<>("fromLogin", true)});
        } else {
            BaseLoginAct.openHome(activity);
        }
    }

    @Override
    public Object invoke(Object o) {
        this.invoke((LoginRes) o);
        return Unit.INSTANCE;
    }
}
