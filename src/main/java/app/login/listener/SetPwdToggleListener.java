/*
 * Show-password check box for the SetPwdAct field. It swaps the field between
 * PasswordTransformationMethod, which masks each character, and HideReturnsTransformationMethod,
 * which shows the text and only hides carriage returns, and then reports the change.
 */
package app.login.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.bralarex.luping.ui.page.login.SetPwdAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Checked shows the password as plain text. Unchecked masks it.
 */
public final class SetPwdToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Only the activity is stored; the EditText is fetched from it on each change.
     */
    public final SetPwdAct activity;

    public SetPwdToggleListener(SetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked means hidden, checked shown.
        if (!isChecked) {
            SetPwdAct.getSetPwdEditText(activity).setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // The same field is targeted in both branches, via SetPwdAct.getSetPwdEditText.
            SetPwdAct.getSetPwdEditText(activity).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // The change is reported through the analytics click-tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
