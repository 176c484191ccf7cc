/*
 * One click listener for the record setting rows, with kind choosing the setting: 0 resolution, 1
 * frame rate, 2 bitrate, 3 orientation. Each branch first asks RecordSettingAct.isRecording and,
 * while recording, only shows a toast. Otherwise it logs and opens the matching dialog or sheet,
 * passing an updater that wraps the clicked row. The click is then reported to the analytics
 * helper in every branch.
 */
package com.bralarex.luping.ui.page.setting;

import android.view.View;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.milelia.app.ui.page.record.OrientationSheetBuilder;
import app.dialog.BitrateSheetBuilder;
import app.dialog.FpsSheetBuilder;
import app.dialog.ResolutionDialogBuilder;
import app.setting.ui.FpsTextUpdater;
import app.setting.ui.OrientationTextUpdater;
import app.setting.ui.ResolutionTextUpdater;
import app.setting.ui.BitrateTextUpdater;
import app.util.CommonUtils;

public final class RecordSettingItemClickListener implements View.OnClickListener {
    /**
     * 0 to 3 select the setting; any other value makes onClick throw a NullPointerException.
     */
    public final int kind;
    /**
     * Cast to RecordSettingAct in every branch, both for the recording check and as the dialog
     * owner.
     */
    public final Object target;
    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // Checked on every click, so a recording that starts after the page opens still
                // blocks changes.
                if(RecordSettingAct.isRecording((RecordSettingAct)this.target)){
                    CommonUtils.showToast("录屏中不能修改");
                }else {
                    CommonUtils.log("RecordSettingAct","");
                    // If the clicked view is not a QMUICommonListItemView, the updater gets null
                    // instead of the row.
                    new ResolutionDialogBuilder((RecordSettingAct)this.target,new ResolutionTextUpdater((QMUICommonListItemView) (v instanceof QMUICommonListItemView ? v : null)))
                            .build().show();
                }


                // Reached both when the dialog opens and when the toast is shown.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            case 1:
                if(RecordSettingAct.isRecording((RecordSettingAct)this.target)){
                    CommonUtils.showToast("录屏中不能修改");
                }else {
                    CommonUtils.log("RecordSettingAct","");
                    new FpsSheetBuilder((RecordSettingAct)this.target,new FpsTextUpdater((QMUICommonListItemView) (v instanceof QMUICommonListItemView ? v : null)))
                            .build().show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            case 2:
                if(RecordSettingAct.isRecording((RecordSettingAct)this.target)){
                    CommonUtils.showToast("录屏中不能修改");
                }else {
                    CommonUtils.log("RecordSettingAct", "");
                    new BitrateSheetBuilder((RecordSettingAct)this.target,new BitrateTextUpdater((QMUICommonListItemView) (v instanceof QMUICommonListItemView ? v : null)))
                            .build().show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            case 3:
                if(RecordSettingAct.isRecording((RecordSettingAct)this.target)){
                    CommonUtils.showToast("录屏中不能修改");
                }else {
                    CommonUtils.log("RecordSettingAct","");
                    new OrientationSheetBuilder((RecordSettingAct)this.target,new OrientationTextUpdater((QMUICommonListItemView) (v instanceof QMUICommonListItemView ? v : null)))
                            .build().show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            default:
                throw null;
        }

    }

    public RecordSettingItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
