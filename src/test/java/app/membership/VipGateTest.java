/*
 * Checks membership against the test backend. Each test starts a fresh server and signs a fixed
 * phone number in, and the server is stopped afterwards. ask() triggers MembershipManager.refresh
 * and waits for its callback, so each call sees the grant as the server holds it at that moment.
 */
package app.membership;

import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import app.ui.dialog.VipPromptDialog;
import app.util.CommonUtils;

import com.bralarex.luping.TestHost;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.pay.CommonPayAct;
import com.milelia.app.ui.page.record.RecordTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.BillingTestHooks;

/**
 * J30: the VIP state comes from the grant endpoint; the Record tab's 1080p preset asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class VipGateTest {
    static final String PHONE = "13900000030";
    BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = TestHost.startServer();
        TestHost.signIn(server, PHONE);
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    /**
     * The one-element array lets the lambda store the event, and waitFor polls until it has been
     * set.
     */
    static MembershipManager.MembershipEvent ask() throws InterruptedException {
        MembershipManager.MembershipEvent[] event = new MembershipManager.MembershipEvent[1];
        MembershipManager.getInstance().refresh(e -> event[0] = e);
        waitFor(() -> event[0] != null);
        return event[0];
    }

    @Test
    public void grantStatusFollowsTheServer() throws Exception {
        // The status is 0 with no grant, 1 for a grant that ends in a day, and 2 for one that
        // ended a day ago.
        assertEquals(0, ask().status);
        // The hook takes the expiry in seconds, while the event's time is in milliseconds, hence
        // (now + 86400) * 1000 below.
        long now = System.currentTimeMillis() / 1000;
        BillingTestHooks.setVip(server, PHONE, 50, now + 86400);
        MembershipManager.MembershipEvent vip = ask();
        assertEquals(1, vip.status);
        assertEquals(50, vip.getPlan().getVip_level());
        assertEquals((now + 86400) * 1000L, vip.time);
        BillingTestHooks.setVip(server, PHONE, 45, now - 86400);
        assertEquals(2, ask().status);

        Number[] status = new Number[1];
        // The account manager's async status agrees with the last refresh, giving 2 for the
        // expired grant. The Kotlin callback must return Unit.
        CommonUtils.getAccountManager().runAsync(s -> { status[0] = s; return kotlin.Unit.INSTANCE; });
        waitFor(() -> status[0] != null);
        assertEquals(2, status[0].intValue());
    }

    @Test
    public void recordTab1080pNeedsVip() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecordTabFragment tab = (RecordTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");

        // Without a grant, asking for 1080 shows the VIP prompt and leaves the resolution
        // unchanged. Accepting the prompt opens the pay page.
        RecordTabFragment.applySettingsWithVip(tab, 5, 1080, 6_000_000, 30);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipPromptDialog);
        assertNotEquals(1080, CommonUtils.getRecordSettings().getRecordConfig().resolution);
        ((VipPromptDialog) ShadowDialog.getLatestDialog()).onResult.invoke(true);
        assertEquals(CommonPayAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With a grant valid for another day, the same request ends with 1080 applied.
        BillingTestHooks.setVip(server, PHONE, 45, System.currentTimeMillis() / 1000 + 86400);
        RecordTabFragment.applySettingsWithVip(tab, 5, 1080, 6_000_000, 30);
        waitFor(() -> CommonUtils.getRecordSettings().getRecordConfig().resolution == 1080);
    }
}
