/*
 * Routes a checkbox change on the password-change screen to the one field it controls. The field
 * is picked by the index given at construction, and the stored target is cast back to
 * SettingChangePwdAct on each call. After the field is updated, the click is reported to the
 * analytics helper.
 */
package com.bralarex.luping.ui.page.login;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Shows or hides one password field of {@link SettingChangePwdAct}:
 * 0 = old password, 1 = new password, 2 = confirmation.
 */
public final class ChangePwdToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int which;
    public final Object target;

    public ChangePwdToggleListener(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    @SensorsDataInstrumented
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The constructor accepts any Object, so this cast throws ClassCastException if the target
        // is not a SettingChangePwdAct.
        SettingChangePwdAct act = (SettingChangePwdAct) target;
        switch (which) {
            case 0:
                // A checked box shows the field and an unchecked box masks it.
                SettingChangePwdAct.setPasswordVisible(act, act.mOldPwdEditText, isChecked);
                break;
            case 1:
                SettingChangePwdAct.setPasswordVisible(act, act.mNewPwdEditText, isChecked);
                break;
            case 2:
                SettingChangePwdAct.setPasswordVisible(act, act.mConfirmEditText, isChecked);
                break;
            default:
                // Any index outside 0 to 2 throws here, before the analytics call is made.
                throw new NullPointerException();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
