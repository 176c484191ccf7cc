package com.bralarex.luping.ui.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.core.media.config.RecordConfig;
import com.bralarex.luping.record.RecordService;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import server.BackendServer;

/** J33-J35: the record, audio and control setting pages and the sheets they open. */
@RunWith(RobolectricTestRunner.class)
public class RecordSettingPagesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        CommonUtils.getSettings().setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordPageSheetsSaveWhatTheRecorderReads() {
        RecordSettingAct act = Robolectric.setupActivity(RecordSettingAct.class);
        List<QMUICommonListItemView> rows = rows(act.groupList);

        pick(rows.get(1), "8.0Mbps");
        pick(rows.get(2), "60FPS");
        pick(rows.get(3), act.getString(2131689763));

        RecordConfig config = CommonUtils.getRecordSettings().getRecordConfig();
        assertEquals(8_000_000, config.bitRate);
        assertEquals(60, config.fps);
        assertEquals(1, config.orientation);
        assertEquals(5, config.modeFlag);
        assertEquals(60, CommonUtils.getRecordSettings().loadCustomPreset().frameRate);
        assertEquals("60FPS", rows.get(2).getText().toString());
    }

    @Test
    public void resolution1080WithoutVipKeepsTheConfig() {
        RecordSettingAct act = Robolectric.setupActivity(RecordSettingAct.class);
        pick(rows(act.groupList).get(0), "1080P");
        waitFor(() -> "1080P为会员专享权益".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1080P为会员专享权益", ShadowToast.getTextOfLatestToast());
        assertEquals(720, CommonUtils.getRecordSettings().getRecordConfig().resolution);
    }

    @Test
    public void audioPageStoresTheSource() {
        AudioSettingAct act = Robolectric.setupActivity(AudioSettingAct.class);
        act.findViewById(2131231001).performClick();
        assertEquals(0, CommonUtils.getRecordSettings().getAudioSource());
        act.findViewById(2131231000).performClick();
        assertEquals(3, CommonUtils.getRecordSettings().getAudioSource());
    }

    @Test
    public void pagesRefuseChangesWhileRecording() {
        RecordService service = Robolectric.setupService(RecordService.class);
        service.state = RecordService.RecordState.RECORDING;
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecordService.class),
                service.onBind(new Intent()));

        AudioSettingAct audio = Robolectric.setupActivity(AudioSettingAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        audio.findViewById(2131231000).performClick();
        assertEquals("录屏中不能修改", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CommonUtils.getRecordSettings().getAudioSource());

        RecordSettingAct page = Robolectric.setupActivity(RecordSettingAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        rows(page.groupList).get(1).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void controlPageSwitchesSaveWhatTheyShow() {
        ControlSettingAct act = Robolectric.setupActivity(ControlSettingAct.class);
        List<QMUICommonListItemView> rows = rows(act.groupList);
        assertNull(shadowOf(act).getNextStartedService());

        rows.get(0).getSwitch().performClick();
        assertFalse(CommonUtils.getSettings().isFloatBallShown());
        Intent started = shadowOf(act).getNextStartedService();
        assertFalse(started.getBooleanExtra("showFloat", true));

        rows.get(2).getSwitch().performClick();
        assertTrue(CommonUtils.getSettings().isStopOnScreenOff());
        rows.get(3).getSwitch().performClick();
        assertFalse(CommonUtils.getSettings().isShowCompletePage());

        rows.get(4).getSwitch().performClick();
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(CommonUtils.getSettings().isPauseOnCall());
        act.onRequestPermissionsResult(17, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        assertTrue(CommonUtils.getSettings().isPauseOnCall());

        pick(rows.get(1), "5S");
        assertEquals(5, CommonUtils.getSettings().getCountdownSeconds());
        assertEquals("5S", rows.get(1).getText().toString());
    }

    /** Taps the row, checks the option labelled text in the sheet it opens and confirms. */
    private static void pick(View row, String text) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CompoundButton) find(content, text)).setChecked(true);
        find(content, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<QMUICommonListItemView> rows(View view) {
        List<QMUICommonListItemView> rows = new ArrayList<>();
        if (view instanceof QMUICommonListItemView) {
            rows.add((QMUICommonListItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
