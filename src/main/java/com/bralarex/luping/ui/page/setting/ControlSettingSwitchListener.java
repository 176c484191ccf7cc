/*
 * Handles the switches on ControlSettingAct, with kind choosing which setting a toggle changes: 0
 * hides the float ball while recording, 1 stops on screen off, 2 shows the complete page, 3 pauses
 * on an incoming call and 4 pauses on a shake. Each branch logs, stores the new value in the
 * shared settings, tells the tracker when the switch turns on and reports the toggle to the
 * analytics helper. Any other kind throws a NullPointerException.
 */
package com.bralarex.luping.ui.page.setting;

import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;

import com.bralarex.luping.record.RecordService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.layout.MessageUtil;
import app.util.CommonUtils;

public final class ControlSettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public ControlSettingSwitchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SensorsDataInstrumented
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = this.kind;
        if (i == 0) {
            CommonUtils.log("ControlSettingAct", "录制时隐藏悬浮窗");
            // The switch means hide, so its value is stored inverted: checked gives showFloat
            // false.
            boolean showFloat = !isChecked;
            CommonUtils.getSettings().setFloatBallShown(showFloat);
            if (isChecked) {
                CommonUtils.getTracker().trackHideFloatEnabled();
            }
            // RecordService gets the new flag under the extra showFloat; if the service is already
            // running, startService delivers this intent to it.
            Intent intent = new Intent((ControlSettingAct) this.target, RecordService.class);
            intent.putExtra("showFloat", showFloat);
            ((ControlSettingAct) this.target).startService(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        } else if (i == 1) {
            CommonUtils.log("ControlSettingAct", "");
            CommonUtils.getSettings().setStopOnScreenOff(isChecked);
            if (isChecked) {
                CommonUtils.getTracker().trackStopOnScreenOffEnabled();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        } else if (i == 2) {
            CommonUtils.log("ControlSettingAct", "");
            CommonUtils.getSettings().setShowCompletePage(isChecked);
            if (isChecked) {
                CommonUtils.getTracker().trackShowCompletePageEnabled();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        } else if (i == 3) {
            CommonUtils.log("ControlSettingAct", "来电暂停录制");
            // Without the phone state permission the setting is not stored; the permission is requested instead.
            if (isChecked && !MessageUtil.hasPermission((ControlSettingAct) this.target, "android.permission.READ_PHONE_STATE")) {
                // requestPermissions exists only from API 23, so on older versions this branch
                // neither stores the value nor asks for the permission.
                if (Build.VERSION.SDK_INT >= 23) {
                    ControlSettingAct act = (ControlSettingAct) this.target;
                    act.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, act.permissionRequestCode);
                }
            } else {
                CommonUtils.getSettings().setPauseOnCall(isChecked);
            }
            // This runs in both branches, so turning the switch on is tracked even when the
            // permission was missing and nothing was stored.
            if (isChecked) {
                CommonUtils.getTracker().trackPauseOnCallEnabled();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        } else if (i == 4) {
            // Kinds 1, 2 and 4 share one pattern: store the value, then track only when it turns
            // on.
            CommonUtils.log("ControlSettingAct", "摇动手机暂停录制");
            CommonUtils.getSettings().setPauseOnShake(isChecked);
            if (isChecked) {
                CommonUtils.getTracker().trackPauseOnShakeEnabled();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        } else {
            throw null;
        }
    }
}
