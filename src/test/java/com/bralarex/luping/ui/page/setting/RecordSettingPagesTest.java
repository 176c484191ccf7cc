/*
 * Tests the control, record and audio setting activities by clicking real views and reading the
 * stored settings back through CommonUtils. The static helpers do the clicking: find searches
 * depth-first for the first TextView whose text starts with a label, tap climbs from it to the
 * nearest clickable ancestor and idles, open taps a row and builds the activity from the intent it
 * started, and pick opens a row's sheet, picks an option and confirms. rows gathers list item
 * views in depth-first order, so tests address rows by position. The helpers are public and static
 * so the record tab tests reuse them.
 */
package com.bralarex.luping.ui.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.media.config.RecordConfig;
import com.bralarex.luping.R;
import com.bralarex.luping.record.RecordService;
import com.bralarex.luping.ui.page.HomeActivity;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;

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

/** J33-J35: the control, record and audio setting pages, reached from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class RecordSettingPagesTest {

    /** Home's Me tab, then its control settings row. */
    static ControlSettingAct controlPage() throws Exception {
        // Each call builds a new Home; tab 2 is selected and the looper idled so its rows exist
        // before the row labelled by a string resource is opened.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((QMUIBasicTabSegment) home.findViewById(R.id.home_tabs)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (ControlSettingAct) open(home, home.getString(2131689788));
    }

    @Test
    public void controlPageSwitchesSaveWhatTheyShow() throws Exception {
        ControlSettingAct act = controlPage();
        List<QMUICommonListItemView> rows = rows(act.groupList);
        // Opening the page must not start the service with a showFloat extra; clearing the record
        // lets the next read return only what the switch starts.
        assertTrue(shadowOf(act).getAllStartedServices().stream().noneMatch(it -> it.hasExtra("showFloat")));
        shadowOf(act).clearStartedServices();

        rows.get(0).getSwitch().performClick();
        assertFalse(CommonUtils.getSettings().isFloatBallShown());
        // The default of true makes a missing extra fail, so the service must be told false
        // explicitly.
        assertFalse(shadowOf(act).getNextStartedService().getBooleanExtra("showFloat", true));
        // Defaults before any click: row 2 off, row 3 on.
        assertFalse(rows.get(2).getSwitch().isChecked());
        assertTrue(rows.get(3).getSwitch().isChecked());
        rows.get(2).getSwitch().performClick();
        assertTrue(CommonUtils.getSettings().isStopOnScreenOff());
        rows.get(3).getSwitch().performClick();
        assertFalse(CommonUtils.getSettings().isShowCompletePage());
        rows.get(5).getSwitch().performClick();
        assertTrue(CommonUtils.getSettings().isPauseOnShake());

        // Row 4 only requests READ_PHONE_STATE; the setting stays off until a result arrives with
        // request code 17 and a grant of 0, which is PackageManager.PERMISSION_GRANTED.
        rows.get(4).getSwitch().performClick();
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(CommonUtils.getSettings().isPauseOnCall());
        act.onRequestPermissionsResult(17, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        assertTrue(CommonUtils.getSettings().isPauseOnCall());

        // The sheet label "5S" is stored as 5 seconds and shown back as the row's text.
        pick(rows.get(1), "5S");
        assertEquals(5, CommonUtils.getSettings().getCountdownSeconds());
        assertEquals("5S", rows.get(1).getText().toString());
    }

    @Test
    public void recordPageSheetsSaveWhatTheRecorderReads() throws Exception {
        RecordSettingAct act = (RecordSettingAct) open(controlPage(), "录制设置");
        List<QMUICommonListItemView> rows = rows(act.groupList);
        // Labels are mapped to stored numbers: "8.0Mbps" becomes 8000000 and "60FPS" becomes 60,
        // and the chosen frame rate is written into the custom preset too.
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
    public void confirmWithNoOptionCheckedKeepsTheStoredValue() throws Exception {
        // Values that differ from the defaults are saved before any page opens, so the sheets
        // start from them.
        RecordConfig stored = CommonUtils.getRecordSettings().getRecordConfig();
        stored.resolution = 600;
        stored.bitRate = 3_000_000;
        stored.fps = 24;
        CommonUtils.getRecordSettings().saveRecordConfig(stored);
        CommonUtils.getSettings().setCountdownSeconds(7);
        ControlSettingAct control = controlPage();
        // The countdown row of the control page plus the first three rows of the record page are
        // each opened and confirmed without picking anything.
        List<View> rows = new ArrayList<>(rows(control.groupList).subList(1, 2));
        rows.addAll(rows(((RecordSettingAct) open(control, "录制设置")).groupList).subList(0, 3));
        for (View row : rows) {
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            tap(sheet(), "确定");
            // Confirming with nothing checked still closes the sheet.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        RecordConfig config = CommonUtils.getRecordSettings().getRecordConfig();
        assertEquals(600, config.resolution);
        assertEquals(3_000_000, config.bitRate);
        assertEquals(24, config.fps);
        assertEquals(7, CommonUtils.getSettings().getCountdownSeconds());
    }

    @Test
    public void audioPageStoresTheSource() throws Exception {
        AudioSettingAct act = (AudioSettingAct) open(controlPage(), "录音设置");
        act.findViewById(2131231001).performClick();
        // the recorder reads the source that the page writes: no microphone
        assertFalse(Robolectric.setupService(RecordService.class).getFloatWindowManager().micEnabled.get());
        // The tapped option's icon becomes the page's selected icon.
        assertSame(act.findViewById(2131231017), act.selectedIcon);
    }

    @Test
    public void pagesRefuseChangesWhileRecording() {
        RecordService service = Robolectric.setupService(RecordService.class);
        // The service is put in the recording state and its binder registered, so pages that bind
        // to it see a recording in progress.
        service.state = RecordService.RecordState.RECORDING;
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecordService.class),
                service.onBind(new Intent()));

        AudioSettingAct audio = Robolectric.setupActivity(AudioSettingAct.class);
        // Idling delivers the bind connection before the click.
        shadowOf(Looper.getMainLooper()).idle();
        audio.findViewById(2131231000).performClick();
        assertEquals("录屏中不能修改", ShadowToast.getTextOfLatestToast());
        // The refused change leaves the audio source at 1.
        assertEquals(1, CommonUtils.getRecordSettings().getAudioSource());

        RecordSettingAct page = Robolectric.setupActivity(RecordSettingAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        rows(page.groupList).get(1).performClick();
        // No new dialog opens; the second refusal toast makes two toasts in all.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Taps the view labelled text under root (or its nearest clickable parent) and runs the main looper. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // Labels are often not clickable themselves, so the walk goes up until a view handles the
        // click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row labelled text on from and sets up the page it starts. */
    public static Activity open(Activity from, String text) throws Exception {
        tap(from.getWindow().getDecorView(), text);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The page class comes from the started intent, and the intent is passed on so its extras
        // reach the page.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    public static View sheet() {
        // The latest dialog is the sheet that the last click opened.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the row, then the option labelled text in the sheet it opens, then 确定. */
    public static void pick(View row, String text) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(sheet(), text);
        tap(sheet(), "确定");
    }

    static View find(View view, String text) {
        // Matching is by prefix and the first hit in depth-first order wins, so a label that
        // starts a longer text earlier in the tree matches that text first.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static List<QMUICommonListItemView> rows(View view) {
        List<QMUICommonListItemView> rows = new ArrayList<>();
        // A row is added before its children, keeping rows in on-screen order when listed.
        if (view instanceof QMUICommonListItemView) {
            rows.add((QMUICommonListItemView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
        }
        return rows;
    }
}
