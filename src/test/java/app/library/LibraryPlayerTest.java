/*
 * Drives LibVideoDetailAct, the page that plays a library video and offers export and delete
 * through its action dialog. openWide registers 1280x720 metadata and a 10,000 ms media duration
 * for the video's path with the shadow retriever and player, then starts the page with the record
 * id as key_id. The tests supply surface-texture callbacks by hand and follow playback through the
 * player state number, the mediaPlayer field and the handler's progress runnable. The last test
 * signs in on a BackendServer and sets VIP through BillingTestHooks, to reach either the VIP
 * prompt or the export service.
 */
package app.library;

import static app.library.LibraryTestHost.addVideo;
import static app.library.LibraryTestHost.clickInDialog;
import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.record.ExportFileService;
import com.bralarex.luping.ui.page.library.ActionClickListener;
import com.bralarex.luping.ui.page.library.LibVideoDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.ui.dialog.VipPromptDialog;
import app.util.CommonUtils;
import server.BackendServer;
import server.BillingTestHooks;

/**
 * The player page: play, pause, the orientation of a wide video, an error, release; export behind
 * the VIP gate and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPlayerTest {

    /**
     * A 1280x720, 10 s video as the device's decoder would report it.
     */
    static ActivityController<LibVideoDetailAct> openWide(DBRecordVideo video) {
        String path = video.getVideoPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // The media info is keyed by the same data source the player receives for this path: a
        // 10,000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path), null),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Intent intent = new Intent().putExtra("key_id", video.getId());
        // setup() takes the page through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(LibVideoDetailAct.class, intent).setup();
    }

    @Test
    public void thePlayerPlaysPausesAndReleasesItsPlayer() throws Exception {
        ActivityController<LibVideoDetailAct> controller = openWide(addVideo("wide.mp4", 10));
        LibVideoDetailAct activity = controller.get();
        // The 1280x720 metadata, wider than it is high, makes the page request landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The compositor's part: the texture view's surface becomes available.
        activity.mVideoView.surfaceTextureListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        shadowOf(Looper.getMainLooper()).idle();
        // State 3 is reached once the surface is available and the looper has idled. The two
        // clicks below must move it to 4 and then back to 3.
        assertEquals(3, activity.mVideoView.getPlayerState());
        // The 10,000 ms duration appears on the total-time label as 00:10.
        assertEquals("00:10", ((TextView) activity.findViewById(R.id.tv_total_pos)).getText().toString());

        activity.mPlayBtn.performClick();
        assertEquals(4, activity.mVideoView.getPlayerState());
        activity.mPlayBtn.performClick();
        assertEquals(3, activity.mVideoView.getPlayerState());

        // The view leaves the window: its player goes with the texture, and a new texture plays on.
        assertTrue(activity.mVideoView.surfaceTextureListener.onSurfaceTextureDestroyed(new SurfaceTexture(0)));
        assertNull(activity.mVideoView.mediaPlayer);
        activity.mVideoView.surfaceTextureListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.mVideoView.getPlayerState());

        // After pause, stop and destroy, the player is gone and no progress update is left queued
        // on the handler.
        controller.pause().stop().destroy();
        assertNull(activity.mVideoView.mediaPlayer);
        assertFalse(activity.handler.hasCallbacks(activity.progressRunnable));
    }

    @Test
    public void afterAPlayerErrorThePlayButtonLeavesThePlayerAlone() throws Exception {
        LibVideoDetailAct activity = openWide(addVideo("broken.mp4", 10)).get();
        activity.mVideoView.surfaceTextureListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.mVideoView.getPlayerState());

        // An I/O error is raised through the shadow's error listener, the same route a decoder
        // error takes.
        shadowOf(activity.mVideoView.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        activity.mPlayBtn.performClick();
        // After the error, the click leaves the state at -1 instead of starting playback again.
        assertEquals(-1, activity.mVideoView.getPlayerState());
    }

    @Test
    public void exportIsBehindTheVipGateAndDeleteRemovesTheRow() throws Exception {
        BackendServer server = TestHost.startServer();
        try {
            // The try-finally stops this server whatever the asserts do.
            TestHost.signIn(server, "13800000011");
            DBRecordVideo video = addVideo("gate.mp4", 10);
            LibVideoDetailAct activity = openWide(video).get();
            View more = activity.mActionBar;

            // Signed in without VIP: the VIP prompt, no export.
            new ActionClickListener(3, activity).onClick(more);
            clickInDialog("导出");
            // The prompt appears only after an asynchronous step, so the test polls for it. No
            // service start may be recorded.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipPromptDialog);
            assertTrue(ShadowDialog.getLatestDialog() instanceof VipPromptDialog);
            assertNull(shadowOf(activity).peekNextStartedService());

            // A VIP exports in the background.
            BillingTestHooks.setVip(server, "13800000011", 45, System.currentTimeMillis() / 1000 + 30 * 86400);
            new ActionClickListener(3, activity).onClick(more);
            clickInDialog("导出");
            waitFor(() -> shadowOf(activity).peekNextStartedService() != null);
            // getNextStartedService consumes the intent that peekNextStartedService only looked
            // at.
            Intent started = shadowOf(activity).getNextStartedService();
            assertEquals(ExportFileService.class.getName(), started.getComponent().getClassName());
            assertEquals("action_export", started.getAction());
            assertEquals(video.getId(), started.getLongExtra("key_record_id", -1));

            new ActionClickListener(3, activity).onClick(more);
            clickInDialog("删除");
            // Confirming the delete dialog removes the row and the file, then finishes the page.
            ShadowDialog.getLatestDialog().findViewById(R.id.cp_done).performClick();
            assertNull(CommonUtils.getRecordDao().getVideo(video.getId()));
            assertFalse(new File(video.getVideoPath()).exists());
            assertTrue(activity.isFinishing());
        } finally {
            TestHost.stop(server);
        }
    }
}
