/*
 * Closes the owning UnRegisterAct when either of its two buttons is clicked and then reports the
 * click to Sensors Analytics auto-tracking, with one class serving both buttons by switching on
 * the index it was built with.
 */
package com.bralarex.luping.ui.page.setting;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// Shared listener for the top bar back button (0) and the cancel button (1); both close the screen.
public final class CloseClickListener implements View.OnClickListener {

    /**
     * Chooses the switch branch; UnRegisterAct builds one listener with 0 and one with 1.
     */
    public final int index;
    /**
     * Cast to UnRegisterAct on click, so any other type here raises a ClassCastException.
     */
    public final Object owner;

    public CloseClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (index) {
            case 0:
                ((UnRegisterAct) owner).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            case 1:
                ((UnRegisterAct) owner).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                // Any index other than 0 or 1 ends in a NullPointerException, because throwing
                // null raises one.
                throw null;
        }
    }
}
