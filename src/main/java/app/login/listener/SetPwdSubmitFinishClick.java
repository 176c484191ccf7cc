/*
 * Submit button on SetPwdAct for the flow that closes the page instead of going home. It validates
 * the field with SetPwdAct.isValidPassword, starts a setUserPassword task with a success handler
 * attached, or shows a fixed toast on bad input. On success the inner callback finishes the
 * activity.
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

public final class SetPwdSubmitFinishClick implements View.OnClickListener {

    public final SetPwdAct activity;

    public SetPwdSubmitFinishClick(SetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Reads the current field text when the button is clicked.
        String pwd = SetPwdAct.getSetPwdEditText(activity).getText().toString();
        if (SetPwdAct.isValidPassword(activity, pwd)) {
            // The first argument is null, and the password is the second argument.
            Task task = CommonUtils.getUserDao().setUserPassword(null, pwd);
            // The handler is registered before task.start is called.
            CommonUtils.onSuccess(task, new SubmitFinishCallback());
            // The task is started with the activity as its host.
            task.start(activity);
        } else {
            // No request is sent when validation fails.
            CommonUtils.showToast("请输入符合要求的密码");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Inner, non-static class so it can finish the enclosing listener's activity.
     */
    private final class SubmitFinishCallback extends Lambda implements Function1 {

        SubmitFinishCallback() {
            super(1);
        }

        public final void invoke(KXNilResponse response) {
            // Unlike SetPwdSubmitClick, success only closes this page and sets no result.
            activity.finish();
        }

        public Object invoke(Object o) {
            this.invoke((KXNilResponse) o);
            return Unit.INSTANCE;
        }
    }
}
