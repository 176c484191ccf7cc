/*
 * Success callback for the WeChat login request: it records the login in the session, closes the
 * WeChat entry screen with a success message, then opens the home screen as the root of a new
 * task.
 */
package app.wechat;

import android.app.Activity;
import android.content.Intent;

import com.bralarex.luping.data.bo.LoginRes;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.login.BaseLoginAct;
import com.tencent.mars.xlog.Log;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginSuccessHandler extends Lambda implements Function1 {

    public final WxEntryHandler handler;

    public LoginSuccessHandler(WxEntryHandler handler) {
        super(1);
        this.handler = handler;
    }

    @Override public Object invoke(Object obj) {
        LoginRes res = (LoginRes) obj;
        Log.i("biz_login", "login success");

        CommonUtils.getSession().saveLogin("微信", res.getUserinfo()
                .getKxuid());

        handler.showMessageAndFinish("登录成功");
        // The activity is still usable after finish() is requested because Android finishes it
        // later, so it can start the next screen.
        final Activity activity = handler.activity;
        Intent intent = new Intent(activity, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so back does not
        // return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("navToVip", BaseLoginAct.isNavigateToVip);
        activity.startActivity(intent);

        return Unit.INSTANCE;
    }
}
