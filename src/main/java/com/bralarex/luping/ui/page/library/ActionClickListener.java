/*
 * Routes clicks on the video detail screen to LibVideoDetailAct by an integer action id fixed at
 * construction: 0 toggles the overlay controls, 1 plays or pauses, 2 closes the screen and 3 opens
 * an export/delete sheet for the loaded video. The activity is stored as Object and cast on every
 * click, so it must be a LibVideoDetailAct. Each handled click is then reported to the Sensors
 * Data tracker.
 */
package com.bralarex.luping.ui.page.library;

import android.view.View;
import android.view.Window;

import app.library.ConfirmDeleteVideoAction;
import app.library.ExportDeleteSheet;
import app.library.ExportVideoAction;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; only 0 to 3 are handled.
     */
    public final int actionId;
    public final Object activity;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                // toggle the playback controls
                LibVideoDetailAct act = ((LibVideoDetailAct) this.activity);
                // Cancels any pending auto-hide so it cannot undo this toggle a moment later.
                act.handler.removeCallbacks(act.hideControlsRunnable);
                View playView = ((LibVideoDetailAct) this.activity).findViewById(R.id.iv_play);
                Intrinsics.checkExpressionValueIsNotNull(playView, "findViewById<View>(R.id.iv_play)");
                // The play button's visibility stands for the whole overlay, because
                // setControlsVisible shows and hides it together with the top bar and position
                // row.
                boolean controlsVisible = playView.getVisibility() == View.VISIBLE;

                if (controlsVisible) {
                    ((LibVideoDetailAct) this.activity).setControlsVisible(false);
                    Window window = ((LibVideoDetailAct) this.activity).getWindow();
                    Intrinsics.checkExpressionValueIsNotNull(window, "window");
                    View decorView = window.getDecorView();
                    Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
                    // Hiding the overlay also hides the status and navigation bars; the show
                    // branch leaves the system bars as they are.
                    decorView.setSystemUiVisibility(LibVideoDetailAct.HIDE_SYSTEM_UI_FLAGS);
                } else {
                    ((LibVideoDetailAct) this.activity).setControlsVisible(true);
                }

                break;
            }
            case 1: {
                // player states: 3 playing, 4 paused, 5 playback completed
                LibVideoDetailAct act = (LibVideoDetailAct) this.activity;
                // Only a playing player pauses and only a paused or completed one resumes; any
                // other state, such as still preparing, makes the click do nothing.
                if (act.mVideoView.getPlayerState() == 3) {
                    act.mPlayBtn.setImageResource(R.drawable.ic_play);
                    act.mVideoView.pause();
                    // Stops the once-a-second refresh so the seek bar stays at the paused
                    // position.
                    act.handler.removeCallbacks(act.progressRunnable);

                } else if (act.mVideoView.getPlayerState() == 4 || act.mVideoView.getPlayerState() == 5) {
                    act.mPlayBtn.setImageResource(R.drawable.ic_pause);
                    act.mVideoView.start();
                    act.startProgressUpdates();
                }

                break;
            }
            case 2:
                ((LibVideoDetailAct) this.activity).finish();
                break;

            case 3: {
                CommonUtils.log(LibVideoDetailAct.class.getSimpleName(), "更多");
                LibVideoDetailAct act = (LibVideoDetailAct) this.activity;
                DBRecordVideo video = act.currentVideo;
                // No sheet opens when nothing was loaded, e.g. the intent lacked key_id or the
                // lookup returned null.
                if (video != null) {
                    new ExportDeleteSheet(act, new ExportVideoAction(act, video), new ConfirmDeleteVideoAction(act, video))
                            .build().show();
                }
                break;
            }
            default:
                // An unknown id raises a NullPointerException, so the tracking call below is
                // skipped.
                throw null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public ActionClickListener(int actionId, Object activity) {
        super();
        this.actionId = actionId;
        this.activity = activity;
    }
}
