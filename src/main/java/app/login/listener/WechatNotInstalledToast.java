/*
 * No-argument callback that shows the "please install WeChat" string resource as a toast and
 * returns Unit.
 */
package app.login.listener;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.login.BaseLoginAct;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WechatNotInstalledToast extends Lambda implements Function0 {

    public final BaseLoginAct activity;

    public WechatNotInstalledToast(BaseLoginAct activity) {
        // Arity 0, because Function0 takes no arguments.
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        CommonUtils.showToast(activity.getString(R.string.str_plz_install_wechat));
        return Unit.INSTANCE;
    }
}
