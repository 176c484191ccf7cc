/*
 * Runs Home and its Record tab against a RecordService created by the test. The test maps the
 * service's binder to its component, so Home's bindService connects to this very instance. The
 * recording test goes through the tab's controls in turn: area selection, start, the
 * RecordPermissionAct consent with RecordDevice's capture grant, then pause, resume and stop. It
 * then checks the saved row, the completion notification's intent and the complete page's intent,
 * which must carry the same area. The other tests grant overlay drawing and check the float
 * windows attached by the service's window manager.
 */
package com.bralarex.luping.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import app.floatwindow.control.FloatWindowController;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.library.LibVideoDetailAct;
import com.milelia.app.ui.page.record.RecordTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.List;

/**
 * J4/J5/J6/J12: from the Record tab: an area, start, the capture consent, recording, pause, resume
 * and stop; the video lands in video_lib with the completion notification and the complete page.
 * Face mode opens the camera bubble; the float ball follows its setting.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTabFlowTest {

    private static void tap(RecordTabFragment tab, int id) {
        // Asserts that the button is visible before clicking it, so a hidden control fails the
        // test instead of being clicked anyway.
        View button = tab.requireView().findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    private static Notification completion() {
        NotificationManager notifications = (NotificationManager) RecordDevice.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // String.valueOf turns a missing title into the text "null", which never matches, so
            // untitled notifications are skipped.
            if ("录制完成".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    private RecordService service;
    private ActivityController<HomeActivity> home;

    /** The app's start as far as Home, its Record tab and the bound RecordService. */
    private RecordTabFragment openHome() {
        RecordDevice.install();
        service = Robolectric.buildService(RecordService.class).create().get();
        // Without this mapping, bindService would reach no service; with it, Home's connection
        // receives this service's binder.
        shadowOf(RecordDevice.app()).setComponentNameAndServiceForBindService(
                new ComponentName(RecordDevice.app(), RecordService.class), service.onBind(null));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The idle gives the bind callback and the tab's views time to settle before the check
        // below.
        RecordDevice.idle(600);
        assertTrue(home.get().recordService == service);
        // tab0 is the tag under which Home adds the Record tab.
        return (RecordTabFragment) home.get().getSupportFragmentManager().findFragmentByTag("tab0");
    }

    @Test
    public void recordAnAreaWithPauseResumeStopFromTheTab() {
        RecordTabFragment tab = openHome();
        int videos = CommonUtils.getRecordDao().getAllVideos().size();

        // area mode: the overlay's frame gives the area, then start
        tap(tab, R.id.iv_mode_area);
        RecordDevice.idle(100);
        // The confirm button belongs to the area overlay on Home's window, not to the tab, so it
        // is looked up on the activity.
        home.get().findViewById(R.id.area_select_confirm).performClick();
        RectF area = service.regionRect;
        // regionRect is in fractions of the screen, so a strict sub-area has a width between 0 and
        // 1.
        assertTrue(area.width() > 0 && area.width() < 1);
        tap(tab, R.id.iv_record_start);
        Intent consent = shadowOf(RecordDevice.app()).getNextStartedActivity();
        assertEquals(RecordPermissionAct.class.getName(), consent.getComponent().getClassName());
        RecordPermissionAct prompt = Robolectric.buildActivity(RecordPermissionAct.class, consent).setup().get();
        // The consent activity asks the system's capture prompt for a result. Answering with
        // RESULT_OK and the grant is what accepting it returns.
        ShadowActivity.IntentForResult capture = shadowOf(prompt).getNextStartedActivityForResult();
        shadowOf(prompt).receiveResult(capture.intent, Activity.RESULT_OK, RecordDevice.captureGrant());
        assertTrue(RecordDevice.waitFor(() -> service.state == RecordService.RecordState.RECORDING, 30000));

        // back in the app, the tab shows the recording's state
        home.pause().resume();
        tap(tab, R.id.iv_record_pause);
        assertTrue(RecordDevice.waitFor(() -> service.state == RecordService.RecordState.PAUSED, 10000));
        // the tab follows the service: the same button now resumes
        tap(tab, R.id.iv_record_pause);
        assertTrue(RecordDevice.waitFor(() -> service.state == RecordService.RecordState.RECORDING, 10000));
        // Records for 500 ms after resuming, so the file has content when it is stopped.
        RecordDevice.idle(500);
        tap(tab, R.id.iv_record_stop);

        assertTrue(RecordDevice.waitFor(() -> CommonUtils.getRecordDao().getAllVideos().size() == videos + 1, 20000));
        assertEquals(RecordService.RecordState.INITIAL, service.state);
        assertEquals(View.VISIBLE, tab.startButton.getVisibility());
        List<DBRecordVideo> all = CommonUtils.getRecordDao().getAllVideos();
        // The test takes the newly saved video to be the last row of the list.
        DBRecordVideo saved = all.get(all.size() - 1);
        assertTrue(new File(saved.getVideoPath()).length() > 0);

        assertTrue(RecordDevice.waitFor(() -> completion() != null, 5000));
        Notification done = completion();
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(LibVideoDetailAct.class.getName(), open.getComponent().getClassName());
        // The default of -1 makes a missing key_id fail, since a real row id differs from it.
        assertEquals(saved.getId(), open.getLongExtra("key_id", -1));
        Intent complete = shadowOf(RecordDevice.app()).getNextStartedActivity();
        assertEquals(RecordCompleteAct.class.getName(), complete.getComponent().getClassName());
        // The complete page receives the same area, which RecordCompleteTest crops to.
        assertEquals(area, complete.getParcelableExtra("rect_id"));
    }

    @Test
    public void faceModeOpensTheCameraBubble() {
        ShadowSettings.setCanDrawOverlays(true);
        // Face mode needs overlay drawing, the camera and phone-state permissions before the
        // bubble can attach.
        shadowOf(RecordDevice.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        RecordTabFragment tab = openHome();
        tap(tab, R.id.iv_mode_face);
        RecordDevice.idle(100);
        FloatWindowController windows = service.getFloatWindowManager();
        // Both the controller's flag and the view's real attachment are checked, so the flag
        // cannot claim a window that was never added.
        assertTrue(windows.cameraOn.get() && windows.cameraView.isAttachedToWindow());
    }

    @Test
    public void theFloatBallFollowsItsSetting() {
        ShadowSettings.setCanDrawOverlays(true);
        CommonUtils.getSettings().setFloatBallShown(true);
        RecordTabFragment tab = openHome();
        FloatWindowController windows = service.getFloatWindowManager();
        assertTrue(windows.ballAttached && windows.ballView.isAttachedToWindow());
        // Switching the tab's switch off must both save the setting and detach the ball.
        tab.floatWindowSwitch.setChecked(false);
        RecordDevice.idle(100);
        assertFalse(CommonUtils.getSettings().isFloatBallShown());
        assertFalse(windows.ballAttached || windows.ballView.isAttachedToWindow());
    }
}
