package com.bralarex.luping.ui.page.setting;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// Shared listener for the top bar back button (0) and the cancel button (1); both close the screen.
public final class CloseClickListener implements View.OnClickListener {

    public final int id;
    public final Object target;

    public CloseClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (id) {
            case 0:
                ((UnRegisterAct) target).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            case 1:
                ((UnRegisterAct) target).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                throw null;
        }
    }
}
