/*
 * Routes clicks from the record tab's buttons to RecordTabFragment, using an int chosen when the
 * listener is built. Kind 0 fires a VIEW intent, 1 and 2 select full-screen or area mode, 3 starts
 * recording, 4 pauses or resumes, and 5 stops. Every branch casts owner to RecordTabFragment and
 * ends with SensorsDataAutoTrackHelper.trackViewOnClick so the analytics SDK sees the click. The
 * recording mode is kept in the fragment's rectMode flag and the service's regionRect, which kinds
 * 1, 2 and 3 set, clear or read. Kinds 1 and 2 then ask for storage and audio permissions through
 * the fragment.
 */
package com.milelia.app.ui.page.record;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.CommonUtils;

import com.bralarex.luping.record.RecordService;
import com.bralarex.luping.ui.page.HomeActivity;
import app.floatwindow.control.FloatWindowController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Click handler shared by the record tab buttons; {@code kind} selects the action.
 */
public final class RecordClickListener implements View.OnClickListener {
    /**
     * Typed as Object but cast to RecordTabFragment in every branch, so any other owner makes
     * onClick throw ClassCastException.
     */
    public final Object owner;
    /**
     * The fragment picks the kind per button: 0 link image, 1 screen mode, 2 area mode, 3 start, 4
     * pause or resume, 5 stop.
     */
    public final int kind;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Fragment.startActivity throws IllegalStateException when the fragment is not
                // attached, so this branch needs a host.
                Uri uri = Uri.parse("");
                ((RecordTabFragment) owner).startActivity(new Intent("android.intent.action.VIEW", uri));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 1: {
                // screen mode: close the face window if it is showing
                CommonUtils.log("RecordTabFragment", "");
                CommonUtils.getTracker().trackRecordMode("");
                RecordTabFragment fragment = (RecordTabFragment) owner;
                RecordService service = fragment.getRecordService();
                if (service != null) {
                    FloatWindowController controller = service.getFloatWindowManager();
                    if (controller != null) {
                        // cameraOn may be null. Only a non-null true value means the face window
                        // is open and must be closed before switching to full-screen mode.
                        AtomicBoolean showing = controller.cameraOn;
                        if (showing != null && showing.get()) {
                            RecordService current = fragment.getRecordService();
                            if (current != null) {
                                current.closeCamera();
                            }
                        }
                    }
                }
                // rectMode and regionRect are cleared together so that kind 3 starts at once
                // instead of waiting for an area, and the service is started with a null region.
                fragment.rectMode = false;
                RecordService latest = fragment.getRecordService();
                if (latest != null) {
                    latest.regionRect = null;
                }
                // The mode change is already applied when the permission request is made, so it
                // stays in effect whether the permissions are granted or denied.
                RecordTabFragment.requestStoragePermissions(fragment);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 2: {
                // area mode: show the area selection overlay
                CommonUtils.log("RecordTabFragment", "");
                CommonUtils.getTracker().trackRecordMode("");
                RecordTabFragment fragment = (RecordTabFragment) owner;
                // An earlier region is dropped along with setting rectMode, so a new area must be
                // picked before kind 3 will start recording.
                fragment.rectMode = true;
                RecordService service = fragment.getRecordService();
                if (service != null) {
                    service.regionRect = null;
                }
                Context context = fragment.getContext();
                // The selection overlay belongs to HomeActivity. Under any other host the mode
                // still changes but no overlay is shown.
                HomeActivity activity = context instanceof HomeActivity ? (HomeActivity) context : null;
                if (activity != null) {
                    RelativeLayout layout = activity.getAreaSelectLayout();
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                }
                RecordTabFragment.requestStoragePermissions(fragment);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 3: {
                // area mode needs a selected area before recording can start
                RecordTabFragment fragment = (RecordTabFragment) owner;
                // Trace: rectMode true with regionRect null shows the selection overlay and breaks
                // without recording. rectMode true with a region set, or rectMode false, falls
                // through to startRecording.
                if (fragment.rectMode) {
                    RecordService service = fragment.getRecordService();
                    if ((service != null ? service.regionRect : null) == null) {
                        RecordService current = fragment.getRecordService();
                        if ((current != null ? current.regionRect : null) == null) {
                            Context context = fragment.getContext();
                            HomeActivity activity = context instanceof HomeActivity ? (HomeActivity) context : null;
                            if (activity != null) {
                                RelativeLayout layout = activity.getAreaSelectLayout();
                                if (layout != null) {
                                    layout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            RecordTabFragment.startRecording(fragment);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        break;
                    }
                }
                RecordTabFragment.startRecording(fragment);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 4: {
                // toggles between pause and resume
                RecordTabFragment fragment = (RecordTabFragment) owner;
                // Reads the fragment's cached recordState, which showState refreshes from the
                // service. In INITIAL neither branch runs and only the click is tracked.
                RecordService.RecordState state = fragment.recordState;
                if (state == RecordService.RecordState.RECORDING) {
                    CommonUtils.log("RecordTabFragment", "");
                    RecordService service = fragment.getRecordService();
                    if (service != null) {
                        service.pauseRecording();
                    }
                    CommonUtils.getTracker().trackRecordControl("", "");
                } else if (state == RecordService.RecordState.PAUSED) {
                    CommonUtils.log("RecordTabFragment", "");
                    RecordService service = fragment.getRecordService();
                    if (service != null) {
                        service.resumeRecording();
                    }
                    CommonUtils.getTracker().trackRecordControl("", "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 5: {
                // finishRecording leaves the service alone when the fragment has no RecordService,
                // but it still logs and tracks the stop.
                RecordTabFragment.finishRecording((RecordTabFragment) owner);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            default:
                // Any kind outside 0 to 5 makes onClick throw, because throw null raises
                // NullPointerException.
                throw null;
        }
    }

    /**
     * Takes kind first and owner second. The fragment creates one instance per button in
     * onViewCreated.
     */
    public RecordClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
