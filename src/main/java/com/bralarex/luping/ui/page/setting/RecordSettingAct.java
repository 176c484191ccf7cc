/*
 * Builds the recording settings screen. onCreate reads the current RecordConfig once, makes list
 * rows for resolution, bit rate, frame rate and orientation, and adds them to one QMUI section
 * whose rows each get a RecordSettingItemClickListener with its own index. It then binds
 * RecordService. The ServiceConnection stores the bound service in recordService, isRecording
 * reads that service's state, and onDestroy unbinds the same connection.
 */
package com.bralarex.luping.ui.page.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.app.core.media.config.BitRate;
import com.app.core.media.config.RecordConfig;
import app.view.ViewUtils;
import app.ui.ViewHelper;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.record.RecordService;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.jvm.internal.Intrinsics;

import app.util.CommonUtils;

import kotlin.text.StringsKt;

public final class RecordSettingAct extends ScrActivity {
    public QMUITopBar topBar;
    public QMUIGroupListView groupList;
    /**
     * Stays null until onServiceConnected runs, which happens after bindService and not during
     * onCreate, and also stays null when the binder is not a LocalBinder.
     */
    public RecordService recordService;
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName component, IBinder binder) {
            RecordSettingAct activity = RecordSettingAct.this;
            // A binder of another type is turned into null so the cast below cannot throw, and
            // recordService then ends up null.
            if (!(binder instanceof RecordService.LocalBinder)) {
                binder = null;
            }
            RecordService.LocalBinder localBinder = (RecordService.LocalBinder) binder;
            activity.recordService = localBinder != null ? localBinder.getService() : null;
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_setting);
        View topBarView = findViewById(R.id.topbar);
        // Throws with this expression in its message if the layout has no view with this id.
        Intrinsics.checkExpressionValueIsNotNull(topBarView, "findViewById(R.id.topbar)");
        this.topBar = (QMUITopBar) topBarView;
        View groupListView = findViewById(R.id.grouplist);
        Intrinsics.checkExpressionValueIsNotNull(groupListView, "findViewById(R.id.grouplist)");
        this.groupList = (QMUIGroupListView) groupListView;
        QMUITopBar backTopBar = this.topBar;
        // Each null check below has an else path that throws UninitializedPropertyAccessException
        // naming the property. The fields were assigned just above, so onCreate goes down the
        // non-null paths to the return.
        if (backTopBar != null) {
            backTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    RecordSettingAct.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
            QMUITopBar titleTopBar = this.topBar;
            if (titleTopBar != null) {
                titleTopBar.setTitle("");
                // The config is read once, so the rows show the values from when the screen was
                // created.
                RecordConfig config = CommonUtils.getRecordSettings().getRecordConfig();
                QMUIGroupListView resolutionList = this.groupList;
                if (resolutionList != null) {
                    // The label is the resolution followed by 'P', so a resolution of 720 shows
                    // "720P".
                    QMUICommonListItemView resolutionItem = resolutionList.createItemView(ViewHelper.newBuilder("").append(config.resolution).append('P').toString());
                    Intrinsics.checkExpressionValueIsNotNull(resolutionItem, "item1");
                    resolutionItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                    resolutionItem.setBackgroundColor(Color.TRANSPARENT);
                    QMUIGroupListView bitRateList = this.groupList;
                    if (bitRateList != null) {
                        // Created with no icon, title or detail, in vertical layout so the detail
                        // text set below sits under the title.
                        QMUICommonListItemView bitRateItem = bitRateList.createItemView(null, null, null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
                        Intrinsics.checkExpressionValueIsNotNull(bitRateItem, "item2");
                        // The bit rate is converted with BitRate.toMegaUnits and then formatted to
                        // one decimal place by formatDecimal.
                        bitRateItem.setText("" + CommonUtils.formatDecimal(BitRate.Companion.toMegaUnits(config.bitRate), 1) + "");
                        // The hint says a higher bit rate makes the video file larger.
                        bitRateItem.setDetailText("码率越高会增大视频文件大小");
                        bitRateItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                        QMUIGroupListView fpsList = this.groupList;
                        if (fpsList != null) {
                            QMUICommonListItemView fpsItem = fpsList.createItemView(null, null, null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
                            Intrinsics.checkExpressionValueIsNotNull(fpsItem, "item3");
                            // An fps of 30 shows "30FPS".
                            fpsItem.setText("" + config.fps + "FPS");
                            // The hint says a higher frame rate gives smoother video but uses more
                            // phone CPU.
                            fpsItem.setDetailText("帧率越高视频更流畅，但需要更多的手机CPU资源");
                            fpsItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                            QMUIGroupListView orientationList = this.groupList;
                            if (orientationList != null) {
                                QMUICommonListItemView orientationItem = orientationList.createItemView(ViewHelper.newBuilder("")
                                                .append(config.orientation == 1 ? "" : "").toString());
                                Intrinsics.checkExpressionValueIsNotNull(orientationItem, "item4");
                                orientationItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                                QMUIGroupListView shareList = this.groupList;
                                if (shareList != null) {
                                    // A blank share platform setting shows the text "no share
                                    // platform" in its place.
                                    QMUICommonListItemView shareItem = shareList.createItemView(ViewHelper.newBuilder("")
                                            .append(StringsKt.isBlank(CommonUtils.getSettings().getSharePlatform()) ? "没有分享平台" : CommonUtils.getSettings().getSharePlatform()).toString());
                                    Intrinsics.checkExpressionValueIsNotNull(shareItem, "item5");
                                    shareItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                                    QMUIGroupListView.Section section = new QMUIGroupListView.Section(this);
                                    section.setUseTitleViewForSectionSpace(true);
                                    // The left icons are 16 by 16, converted by ViewUtils.dip for
                                    // this context.
                                    int iconWidth = ViewUtils.dip(this, 16);
                                    int iconHeight = ViewUtils.dip(this, 16);
                                    section.setLeftIconSize(iconWidth, iconHeight);
                                    // The listener indices do not follow row order: bit rate gets
                                    // 2 and frame rate gets 1. Reordering the rows must keep each
                                    // row paired with its own index.
                                    section.addItemView(resolutionItem, new RecordSettingItemClickListener(0, this));
                                    section.addItemView(bitRateItem, new RecordSettingItemClickListener(2, this));
                                    section.addItemView(fpsItem, new RecordSettingItemClickListener(1, this));
                                    section.addItemView(orientationItem, new RecordSettingItemClickListener(3, this));
                                    QMUIGroupListView sectionList = this.groupList;
                                    if (sectionList != null) {
                                        section.addTo(sectionList);
                                        // BIND_AUTO_CREATE creates the service if it is not
                                        // running. The result arrives asynchronously through
                                        // serviceConnection.
                                        bindService(new Intent(this, RecordService.class), this.serviceConnection, BIND_AUTO_CREATE);
                                        // Returning here skips the throw paths after each null
                                        // check.
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mGroupList");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mGroupList");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mGroupList");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mGroupList");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mGroupList");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mGroupList");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mTopbar");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTopbar");
        throw null;
    }

    // True while the bound service exists and has left its initial state.
    public static final boolean isRecording(RecordSettingAct act) {
        // Static and given the activity, so callers such as the row listeners can query it. It
        // returns false before the service connects.
        RecordService service = act.recordService;
        if (service != null) {
            RecordService.RecordState state = service.state;
            // A null state counts as not recording, the same as INITIAL.
            if (!(state == null || state == RecordService.RecordState.INITIAL)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService at the end of onCreate. Android throws
        // IllegalArgumentException when unbinding a connection that was never bound.
        unbindService(this.serviceConnection);
    }
}
