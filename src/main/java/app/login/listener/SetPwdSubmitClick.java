/*
 * Submit button on SetPwdAct that sets a password and then goes to the home page. It reads the
 * field, checks it with SetPwdAct.isValidPassword, and either starts a setUserPassword task or
 * shows a fixed toast. The task's success handler, an inner class that reaches the outer activity,
 * calls SetPwdAct.gotoHome.
 */
package app.login.listener;

import android.view.View;

import app.task.Task;
import app.util.CommonUtils;
import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.ui.page.login.SetPwdAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SetPwdSubmitClick implements View.OnClickListener {

    public final SetPwdAct activity;

    public SetPwdSubmitClick(SetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Text is read at click time, so whatever the field holds right now is submitted.
        String pwd = SetPwdAct.getSetPwdEditText(activity).getText().toString();
        if (SetPwdAct.isValidPassword(activity, pwd)) {
            // The first argument is passed as null; only the new password comes from the field.
            Task task = CommonUtils.getUserDao().setUserPassword(null, pwd);
            // The success handler is attached before the task starts.
            CommonUtils.onSuccess(task, new SubmitCallback());
            // The task is started with the activity as its host.
            task.start(activity);
        } else {
            // An invalid password sends no request; only the toast appears.
            CommonUtils.showToast("请输入符合要求的密码");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Non-static so the callback can reach the enclosing listener's activity.
     */
    private final class SubmitCallback extends Lambda implements Function1 {

        SubmitCallback() {
            super(1);
        }

        public final void invoke(KXNilResponse response) {
            // Only the success path is handled here; no failure handler is attached in this class.
            SetPwdAct.gotoHome(activity);
        }

        public Object invoke(Object o) {
            this.invoke((KXNilResponse) o);
            return Unit.INSTANCE;
        }

    }
}
