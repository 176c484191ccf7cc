/*
 * Handles the back and save buttons of the password-change screen, chosen by the index fixed at
 * construction. The save path reads all three fields and checks the new password locally. Only if
 * it passes does it build a password-change task, set its loading sink and success callback, and
 * then start it. Every handled click ends with an analytics report.
 */
package com.bralarex.luping.ui.page.login;

import android.app.Activity;
import android.view.View;

import app.login.listener.ChangePwdSuccessCallback;
import app.task.Task;
import app.ui.layout.LoadingHandler;

import com.bralarex.luping.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

/**
 * Click handlers of {@link SettingChangePwdAct}: 0 = back, 1 = save password.
 */
public final class PwdClickListener implements View.OnClickListener {
    public final int which;
    public final Object target;

    public PwdClickListener(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        switch (which) {
            case 0:
                ((SettingChangePwdAct) target).setResult(Activity.RESULT_CANCELED);
                ((SettingChangePwdAct) target).finish();
                break;
            case 1: {
                SettingChangePwdAct act = (SettingChangePwdAct) target;
                String oldPwd = act.mOldPwdEditText.getText().toString();
                String pwd = act.mNewPwdEditText.getText().toString();
                String confirmPwd = act.mConfirmEditText.getText().toString();
                int pwdLength = pwd.length();
                // Length is counted in UTF-16 chars and 8 to 20 is inclusive, so a 7-char or
                // 21-char password shows the limit toast and nothing is sent.
                if (pwdLength < 8 || pwdLength > 20) {
                    CommonUtils.showToast(act.getString(R.string.str_limit_password));
                } else if (!pwd.equals(confirmPwd)) {
                    CommonUtils.showToast(act.getString(R.string.str_pwd_input_equal_check));
                } else {
                    // The old password gets no local check here and is passed on as entered.
                    Task task = CommonUtils.getUserDao().setUserPassword(oldPwd, pwd);
                    task.sink = new LoadingHandler<>(act);
                    CommonUtils.onSuccess(task, new ChangePwdSuccessCallback(act));
                    task.start(act);
                }
                break;
            }
            default:
                // Indexes other than 0 and 1 throw, which skips the analytics call.
                throw new NullPointerException();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
