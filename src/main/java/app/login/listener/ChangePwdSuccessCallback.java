/*
 * Runs when the change-password request succeeds. It shows a fixed success toast, returns
 * RESULT_OK to the starter of SettingChangePwdAct, such as UserInfoAct through ChangePwdClick, and
 * closes the screen.
 */
package app.login.listener;

import android.app.Activity;

import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.ui.page.login.SettingChangePwdAct;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChangePwdSuccessCallback extends Lambda implements Function1 {

    public final SettingChangePwdAct activity;

    public ChangePwdSuccessCallback(SettingChangePwdAct activity) {
        super(1);
        this.activity = activity;
    }

    public final void invoke(KXNilResponse response) {
        CommonUtils.showToast("修改成功");
        // Set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public Object invoke(Object o) {
        // Bridge: the argument must be a KXNilResponse, otherwise the cast throws.
        this.invoke((KXNilResponse) o);
        return Unit.INSTANCE;
    }
}
