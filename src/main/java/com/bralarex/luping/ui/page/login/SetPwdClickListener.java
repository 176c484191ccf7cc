/*
 * Click handler whose kind chooses the action on the SetPwdAct held in target: kind 0 finishes the
 * activity, and kind 1 passes it to SetPwdAct.gotoHome.
 */
package com.bralarex.luping.ui.page.login;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SetPwdClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ((SetPwdAct)this.target).finish();
                break;
            case 1:
                SetPwdAct.gotoHome((SetPwdAct)this.target);
                break;
            default:
                // Any other kind throws a NullPointerException before the click is tracked.
                throw null;
        }
        // The click goes to the analytics helper only after the chosen action has returned.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public SetPwdClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
