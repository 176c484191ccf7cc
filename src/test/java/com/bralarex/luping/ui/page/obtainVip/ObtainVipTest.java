package com.bralarex.luping.ui.page.obtainVip;

import static com.bralarex.luping.ui.page.pay.PayTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.pay.PayTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * J31: the activity list and the invite code against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ObtainVipTest {
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = PayTestHost.startServer();
    }

    @After
    public void stop() {
        PayTestHost.stop(server);
    }

    @Test
    public void listsTheActivitiesWithUrlsFirst() throws Exception {
        ObtainVipAct act = Robolectric.buildActivity(ObtainVipAct.class).setup().get();
        waitFor(() -> act.activities.size() == 4);
        assertEquals(4, act.listLayout.getChildCount());
        assertTrue(act.activities.get(0).getUrl().length() > 0);
        assertEquals("", act.activities.get(3).getUrl());
    }

    @Test
    public void inviteCodeIsRequiredThenRewarded() throws Exception {
        String inviter = server.addAccount("13900000031", "pw123456");
        PayTestHost.signIn(server, "13900000032");
        InviteCodeAct act = Robolectric.buildActivity(InviteCodeAct.class).setup().get();
        waitFor(() -> act.inviteCode != null && act.inviteCode.length() > 0);

        InviteCodeAct.submitInviteCode(act);
        assertEquals(act.getString(2131689718), ShadowToast.getTextOfLatestToast());

        act.etInvited.setText(inviter);
        InviteCodeAct.submitInviteCode(act);
        waitFor(() -> act.getString(R.string.str_ver_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.activityJoins().size());
    }
}
