/*
 * Drives Home's record tab, the fragment tagged "tab0", through its sheets with the setting tests'
 * helpers and checks that choices land in CommonUtils' record settings. A server started per test
 * answers membership checks, and BillingTestHooks.setVip grants VIP when a test needs it. The
 * 1080p tests check that without VIP the resolution stays at 720 and that a choice kept pending is
 * applied once the account is VIP.
 */
package com.milelia.app.ui.page.record;

import static com.bralarex.luping.TestHost.waitFor;
import static com.bralarex.luping.ui.page.setting.RecordSettingPagesTest.pick;
import static com.bralarex.luping.ui.page.setting.RecordSettingPagesTest.rows;
import static com.bralarex.luping.ui.page.setting.RecordSettingPagesTest.sheet;
import static com.bralarex.luping.ui.page.setting.RecordSettingPagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.app.core.media.config.RecordConfig;
import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.setting.RecordSettingAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog.RecordSettingDialog;
import app.membership.MembershipManager;
import app.ui.dialog.VipPromptDialog;
import app.util.CommonUtils;
import server.BackendServer;
import server.BillingTestHooks;

/** J7-J9 on Home's Record tab, and the 1080p VIP gate from the tab and from the record setting page. */
@RunWith(RobolectricTestRunner.class)
public class RecordTabSheetsTest {
    /**
     * Needed for the membership answers that the 1080p gate waits on.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        TestHost.stop(server);
    }

    private static View tab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each call builds a new Home, so a later call also reruns whatever the tab does when it
        // is created; requireView throws if the fragment has no view.
        return home.getSupportFragmentManager().findFragmentByTag("tab0").requireView();
    }

    /** Taps the tab's entry, then the row labelled text in the sheet it opens. */
    private static void choose(View tab, int entry, String text) {
        tab.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(sheet(), text);
    }

    @Test
    public void sheetChoicesLandInTheStoreTheRecorderReads() {
        View tab = tab();
        // Each entry is clicked by id and the sheet it opens is answered by label.
        choose(tab, 2131230959, "仅内录");
        choose(tab, 2131230951, "横屏录制模式");
        choose(tab, 2131230947, "自定义模式");
        RecordSettingDialog custom = (RecordSettingDialog) ShadowDialog.getLatestDialog();
        // Progress 1 on each bar is saved on OK as 480 resolution, 1500000 bit rate and 20 fps,
        // and the custom preset's width becomes 480.
        custom.resolutionBar.setProgress(1);
        custom.bitrateBar.setProgress(1);
        custom.frameRateBar.setProgress(1);
        custom.findViewById(R.id.tv_ok).performClick();

        assertEquals(2, CommonUtils.getRecordSettings().getAudioSource());
        RecordConfig config = CommonUtils.getRecordSettings().getRecordConfig();
        assertEquals(1, config.orientation);
        assertEquals(5, config.modeFlag);
        assertEquals(480, config.resolution);
        assertEquals(1_500_000, config.bitRate);
        assertEquals(20, config.fps);
        assertEquals(480, CommonUtils.getRecordSettings().loadCustomPreset().width);
    }

    @Test
    public void superHdWithoutVipIsKeptPendingUntilVipAfterTheLogin() throws Exception {
        // With no VIP the prompt shows asynchronously and the resolution stays at 720; its VIP
        // button leaves the check pending.
        choose(tab(), 2131230947, "超清模式");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipPromptDialog);
        assertEquals(720, CommonUtils.getRecordSettings().getRecordConfig().resolution);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip).performClick();
        assertTrue(CommonUtils.getSettings().isVipCheckPending());

        server.addAccount("13800000066", "secret123");
        // VIP level 45 expiring 86400 seconds from now, a day ahead, is granted before the login.
        BillingTestHooks.setVip(server, "13800000066", 45, System.currentTimeMillis() / 1000 + 86400);
        CommonUtils.getUserDao().accountLogin("13800000066", "secret123", "3").startQuietly();
        waitFor(() -> CommonUtils.getUserDao().isLoggedIn());
        // A new tab is created after the login, so the pending check runs again and applies 1080
        // with mode flag 1, then clears the flag.
        tab();
        waitFor(() -> CommonUtils.getRecordSettings().getRecordConfig().resolution == 1080);
        assertEquals(1, CommonUtils.getRecordSettings().getRecordConfig().modeFlag);
        assertFalse(CommonUtils.getSettings().isVipCheckPending());
    }

    @Test
    public void vipAnswersAfterHomeIsGoneOpenNothing() throws Exception {
        TestHost.signIn(server, "13800000067");
        // Two rounds: the first finds no VIP, the second runs after setVip, so the saved 1080
        // choice must be applied by the second answer.
        for (int round = 0; round < 2; round++) {
            // a custom 1080p and the VIP logo ask the server; Home is gone before it answers
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            View tab = home.get().getSupportFragmentManager().findFragmentByTag("tab0").requireView();
            choose(tab, 2131230947, "自定义模式");
            RecordSettingDialog custom = (RecordSettingDialog) ShadowDialog.getLatestDialog();
            // Progress 3 on the resolution bar asks for 1080, the value the final wait expects.
            custom.resolutionBar.setProgress(3);
            custom.findViewById(R.id.tv_ok).performClick();
            tab.findViewById(2131230961).performClick();
            home.pause().stop().destroy();
            boolean[] answered = {false};
            // The refresh callback marks when a membership answer has arrived, so each round waits
            // until the server has answered with Home already destroyed.
            MembershipManager.getInstance().refresh(event -> answered[0] = true);
            waitFor(() -> answered[0]);
            // then as a VIP, whose choice is still saved
            BillingTestHooks.setVip(server, "13800000067", 45, System.currentTimeMillis() / 1000 + 86400);
        }
        waitFor(() -> CommonUtils.getRecordSettings().getRecordConfig().resolution == 1080);
    }

    @Test
    public void recordPage1080pWithoutVipSavesNothing() throws Exception {
        RecordSettingAct page = Robolectric.setupActivity(RecordSettingAct.class);
        // The record page's resolution row refuses 1080P without VIP: a toast shows and 720 stays
        // stored.
        pick(rows(page.groupList).get(0), "1080P");
        waitFor(() -> "1080P为会员专享权益".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(720, CommonUtils.getRecordSettings().getRecordConfig().resolution);
    }
}
