package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.HomeActivity;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.CommonUtils;
import server.BackendServer;

/** J32: the Me tab on Home, signed out and signed in, with the VIP card and logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        CommonUtils.getSettings().setBaseUrl(server.baseUrl());
        CommonUtils.getSettings().setPrivacyAgreed(true);
        CommonUtils.getSession().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMeTabShowsTheLoginPromptThenTheSignedInUserWithTheVipCard() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ((QMUIBasicTabSegment) home.findViewById(R.id.home_tabs)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        UserCenterFragment me = (UserCenterFragment) home.getSupportFragmentManager().findFragmentByTag("tab2");
        assertEquals(View.VISIBLE, me.notifyBar.getVisibility());
        assertEquals(View.VISIBLE, me.loginPromptLayout.getVisibility());
        assertEquals(View.GONE, me.userInfoLayout.getVisibility());
        assertEquals(View.GONE, me.logoutButton.getVisibility());
        assertEquals(View.VISIBLE, me.guestPanel.getVisibility());
        assertEquals(View.GONE, me.memberPanel.getVisibility());

        String userId = server.addAccount("13800000007", "secret123");
        server.setVip("13800000007", 45, System.currentTimeMillis() / 1000 + 30 * 86400);
        CommonUtils.getUserDao().accountLogin("13800000007", "secret123", "3").startQuietly();
        waitFor(() -> CommonUtils.getUserDao().isLoggedIn());
        controller.pause().resume();
        waitFor(() -> me.memberPanel.getVisibility() == View.VISIBLE);
        assertEquals(userId, me.userIdText.getText().toString());
        assertEquals(CommonUtils.getSession().getUser().getName(), me.userNameText.getText().toString());
        assertEquals(View.VISIBLE, me.userInfoLayout.getVisibility());
        assertEquals(View.GONE, me.loginPromptLayout.getVisibility());
        assertEquals(View.GONE, me.guestPanel.getVisibility());
        assertTrue(me.expireText.getText().toString().startsWith("到期时间："));

        me.logoutButton.performClick();
        waitFor(() -> me.loginPromptLayout.getVisibility() == View.VISIBLE);
        assertFalse(CommonUtils.getUserDao().isLoggedIn());
        assertEquals(View.GONE, me.logoutButton.getVisibility());
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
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
