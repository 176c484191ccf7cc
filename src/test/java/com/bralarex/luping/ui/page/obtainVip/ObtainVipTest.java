package com.bralarex.luping.ui.page.obtainVip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.task.Task;
import app.util.CommonUtils;

import com.bralarex.luping.R;

import java.util.function.BooleanSupplier;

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
        server = BackendServer.start(0);
        CommonUtils.getSettings().setBaseUrl(server.baseUrl());
        CommonUtils.getSession().clear();
    }

    @After
    public void stop() {
        CommonUtils.getSession().clear();
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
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
        server.addAccount("13900000032", "pw123456");
        Task<?> login = CommonUtils.getUserDao().accountLogin("13900000032", "pw123456", "test");
        login.start(null);
        waitFor(() -> CommonUtils.getUserDao().isLoggedIn());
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
