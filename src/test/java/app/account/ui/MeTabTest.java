/*
 * Robolectric tests of the Me tab (UserCenterFragment) in HomeActivity, run against a local
 * backend server started for each test. The first test checks the signed-out layout and that the
 * login prompt opens MainLoginAct. It then signs in a VIP account, sends the refresh broadcast and
 * checks the member view, and finally logs out and expects the prompt back. The second test clicks
 * the menu rows and then feeds ActivityListCallback lists directly to check which activity rows
 * stay visible.
 */
package app.account.ui;

import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.ui.page.FeedbackAct;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.ServiceAct;
import com.bralarex.luping.ui.page.login.MainLoginAct;
import com.bralarex.luping.ui.page.obtainVip.InviteCodeAct;
import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;
import com.bralarex.luping.ui.page.setting.AboutUsAct;
import com.bralarex.luping.ui.page.setting.ControlSettingAct;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.CommonUtils;
import server.BackendServer;
import server.BillingTestHooks;

/** J32: the Me tab on Home, signed out and signed in, with the VIP card, logout, its menu and the activity rows. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Set before any activity is built, so Home always starts with the agreement already
        // recorded.
        CommonUtils.getSettings().setPrivacyAgreed(true);
    }

    @After
    public void tearDown() {
        TestHost.stop(server);
    }

    @Test
    public void theMeTabShowsTheLoginPromptThenTheSignedInUserWithTheVipCard() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Notifications are turned off before the tab opens; the next assertion expects the notify
        // bar to show in that state.
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        UserCenterFragment me = openMeTab(home);
        assertEquals(View.VISIBLE, me.notifyBar.getVisibility());
        assertEquals(View.VISIBLE, me.loginPromptLayout.getVisibility());
        assertEquals(View.GONE, me.userInfoLayout.getVisibility());
        assertEquals(View.GONE, me.logoutButton.getVisibility());
        assertEquals(View.VISIBLE, me.guestPanel.getVisibility());
        assertEquals(View.GONE, me.memberPanel.getVisibility());
        me.loginPromptLayout.performClick();
        // getNextStartedActivity removes the intent it returns, so a later check sees only intents
        // started after this one.
        assertEquals(MainLoginAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        String userId = server.addAccount("13800000007", "secret123");
        // The expiry is in epoch seconds, 30 * 86400 = 2,592,000 seconds after now, which keeps
        // the account a member for the whole test.
        BillingTestHooks.setVip(server, "13800000007", 45, System.currentTimeMillis() / 1000 + 30 * 86400);
        // startQuietly runs the login without waiting for it to finish; waitFor then polls until
        // the DAO reports a signed-in user.
        CommonUtils.getUserDao().accountLogin("13800000007", "secret123", "3").startQuietly();
        waitFor(() -> CommonUtils.getUserDao().isLoggedIn());
        // as a payment, an invite-code reward, logout or account deletion tells the app
        CommonUtils.sendBroadcastAction(home, "action.refresh.auth");
        // The fragment updates after the broadcast is handled, so the test waits for the member
        // panel before reading any text.
        waitFor(() -> me.memberPanel.getVisibility() == View.VISIBLE);
        assertEquals(userId, me.userIdText.getText().toString());
        assertEquals(CommonUtils.getSession().getUser().getName(), me.userNameText.getText().toString());
        assertEquals(View.VISIBLE, me.userInfoLayout.getVisibility());
        assertEquals(View.GONE, me.loginPromptLayout.getVisibility());
        assertEquals(View.GONE, me.guestPanel.getVisibility());
        // Checks only the prefix, because the date that follows depends on the current time.
        assertTrue(me.expireText.getText().toString().startsWith("到期时间："));

        me.logoutButton.performClick();
        waitFor(() -> me.loginPromptLayout.getVisibility() == View.VISIBLE);
        assertFalse(CommonUtils.getUserDao().isLoggedIn());
        assertEquals(View.GONE, me.logoutButton.getVisibility());
    }

    @Test
    public void theMenuRowsOpenTheirPagesAndTheActivityRowsFollowTheServersList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserCenterFragment me = openMeTab(home);
        // the stand-in lists an invite activity (type "1")
        waitFor(() -> me.activityEntry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, me.activityContainer.getVisibility());
        assertEquals(View.VISIBLE, me.activityEntryHint.getVisibility());
        // The menu rows are siblings of activityContainer. Each rows[i] index pairs with pages[i];
        // for example, child 3 opens ObtainVipAct. Children 5 to 7 are not clicked here.
        ViewGroup menu = (ViewGroup) me.activityContainer.getParent();
        int[] rows = {0, 1, 2, 3, 4, 8};
        Class<?>[] pages = {ControlSettingAct.class, ServiceAct.class, FeedbackAct.class, ObtainVipAct.class, InviteCodeAct.class, AboutUsAct.class};
        for (int i = 0; i < rows.length; i++) {
            menu.getChildAt(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // no activity of type "1": no invite entry; an empty list: no activity rows
        ActivityListRes list = new ActivityListRes();
        // A default ActivityRes, which does not have type "1".
        list.data.add(new ActivityRes());
        // Called directly on the test thread, so the visibility checks below run with no waiting.
        new ActivityListCallback(me).invoke(list);
        assertEquals(View.VISIBLE, me.activityContainer.getVisibility());
        assertEquals(View.GONE, me.activityEntry.getVisibility());
        assertEquals(View.GONE, me.activityEntryHint.getVisibility());
        list.data.clear();
        // After the list is cleared, the whole activity container is hidden.
        new ActivityListCallback(me).invoke(list);
        assertEquals(View.GONE, me.activityContainer.getVisibility());
    }

    /**
     * Selects tab index 2 and idles the main looper so the fragment transaction commits before the
     * fragment is looked up by its tag "tab2".
     */
    private static UserCenterFragment openMeTab(HomeActivity home) {
        ((QMUIBasicTabSegment) home.findViewById(R.id.home_tabs)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (UserCenterFragment) home.getSupportFragmentManager().findFragmentByTag("tab2");
    }
}
