/*
 * Click listener for a ControlSettingAct row. It logs under the "ControlSettingAct" tag, asks the
 * activity through its static helper to show the countdown sheet for the clicked view, then
 * reports the click to the analytics helper.
 */
package app.setting.ui;

import android.view.View;

import com.bralarex.luping.ui.page.setting.ControlSettingAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

/**
 * ControlSettingAct listener
 *
 */
public final class ControlSettingClickListener implements View.OnClickListener {

    public final ControlSettingAct settingAct;

    public ControlSettingClickListener(ControlSettingAct settingAct) {
        this.settingAct = settingAct;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        CommonUtils.log("ControlSettingAct", "");
        ControlSettingAct.showCountdownSheet(settingAct, view);
        // Tracking follows the sheet call, so an exception there means the click is not reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
