/*
 * Checks the VIP activity page, the invite code page and the recording reward against a local
 * BackendServer started for each test. The list and invite tests build their pages, then call
 * ActivityListBuilder and InviteCodeLoader directly with hand-made responses to cover an extra
 * page of entries and an empty list. The reward test saves two videos and runs
 * JoinCompleteRewardTask, then expects the server to record one join.
 */
package com.bralarex.luping.ui.page.obtainVip;

import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import app.reward.JoinCompleteRewardTask;
import app.util.CommonUtils;
import app.vip.obtain.callbacks.ActivityListBuilder;
import app.vip.obtain.callbacks.InviteCodeLoader;
import app.vip.obtain.callbacks.ObtainVipHandler;

import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.ui.page.BaseWebAct;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * J31: the activity list, the invite code and the recording reward against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ObtainVipTest {
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    @Test
    public void listsTheActivitiesWithUrlsFirst() throws Exception {
        ObtainVipAct act = Robolectric.buildActivity(ObtainVipAct.class).setup().get();
        // The list loads from the server off the main thread, so the four entries are polled for.
        waitFor(() -> act.activities.size() == 4);
        assertEquals(4, act.listLayout.getChildCount());
        // Entries with a URL come first: the first has a non-empty URL and the last has an empty
        // one.
        assertTrue(act.activities.get(0).getUrl().length() > 0);
        assertEquals("", act.activities.get(3).getUrl());
        act.listLayout.getChildAt(1).performClick();
        // Clicking an entry with a URL opens BaseWebAct.
        assertEquals(BaseWebAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // a further page of entries: the list shows each entry once
        ActivityListRes page = new ActivityListRes();
        // The extra page holds one blank entry.
        page.data.add(new ActivityRes());
        new ActivityListBuilder(new ObtainVipHandler(act)).invoke(page);
        // Four shown entries plus the one new entry gives five views, so none of the earlier four
        // was added a second time.
        assertEquals(5, act.listLayout.getChildCount());
    }

    @Test
    public void inviteCodeIsRequiredThenRewarded() throws Exception {
        String inviter = server.addAccount("13900000031", "pw123456");
        TestHost.signIn(server, "13900000032");
        InviteCodeAct act = Robolectric.buildActivity(InviteCodeAct.class).setup().get();
        // The page's own code loads off the main thread, so it is polled for before any click.
        waitFor(() -> act.inviteCode != null && act.inviteCode.length() > 0);

        // The submit view is found by its displayed text.
        View submit = TestHost.find(act.getWindow().getDecorView(), TextView.class, act.getString(2131689797));
        submit.performClick();
        // Submitting an empty field shows a toast at once, with no request made.
        assertEquals(act.getString(2131689718), ShadowToast.getTextOfLatestToast());

        // a code the server refuses says so
        act.etInvited.setText("13900000039");
        // Advances the main looper by one second after typing, so any posted work due by then runs
        // before the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        submit.performClick();
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));

        // addAccount returns the code of the account it created, which is used here as a valid
        // invite code.
        act.etInvited.setText(inviter);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        submit.performClick();
        waitFor(() -> act.getString(R.string.str_ver_success).equals(ShadowToast.getTextOfLatestToast()));
        // Only the valid code earned a join; the refused one recorded none.
        assertEquals(1, server.activityJoins().size());

        // an empty activity list leaves no code
        KXDataResponse<ActivityListRes> none = new KXDataResponse<>();
        none.data = new ActivityListRes();
        // A response whose list holds no entries leaves inviteCode null.
        new InviteCodeLoader<>(act).call(none);
        assertNull(act.inviteCode);
    }

    @Test
    public void aSecondSavedRecordingJoinsTheRecordingActivity() throws Exception {
        TestHost.signIn(server, "13900000033");
        // Saves two videos, with paths "/tmp/v0.mp4" and "/tmp/v1.mp4".
        for (int i = 0; i < 2; i++) {
            DBRecordVideo video = new DBRecordVideo();
            video.setVideoPath("/tmp/v" + i + ".mp4");
            CommonUtils.getRecordDao().insertVideo(video);
        }
        // run() is called on the test thread, but the join reaches the server later, so it is
        // polled for.
        new JoinCompleteRewardTask().run();
        waitFor(() -> server.activityJoins().size() == 1);
        assertEquals("record", server.activityJoins().get(0).fields.get("activity"));
    }
}
