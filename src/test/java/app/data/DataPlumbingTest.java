package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.core.media.config.RecordConfig;
import com.bralarex.luping.data.bo.AccountLoginRes;
import com.bralarex.luping.data.bo.DBPicture;
import com.bralarex.luping.data.bo.DBRecordVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.contract.RecordDao;
import app.network.ResponseException;
import app.network.api.AccountApi;
import app.task.Task;
import app.util.CommonUtils;
import kotlin.Unit;
import server.BackendServer;

/**
 * The shared plumbing: the settings stores, the record DAO, and a Task on the network client
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)

public class DataPlumbingTest {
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
    public void settingsAreReadUnderTheNameTheyAreWritten() {
        assertEquals(3, CommonUtils.getSettings().getCountdownSeconds());
        CommonUtils.getSettings().setCountdownSeconds(10);
        CommonUtils.getSettings().setPermissionChecked(true);
        assertEquals(10, CommonUtils.getSettings().getCountdownSeconds());
        assertTrue(CommonUtils.getSettings().isPermissionChecked());

        RecordConfig config = CommonUtils.getRecordSettings().getRecordConfig();
        config.resolution = 1080;
        config.orientation = 1;
        CommonUtils.getRecordSettings().saveRecordConfig(config);
        CommonUtils.getRecordSettings().setAudioSource(3);
        assertEquals(1080, CommonUtils.getRecordSettings().getRecordConfig().resolution);
        assertEquals(1, CommonUtils.getRecordSettings().getRecordConfig().orientation);
        assertEquals(3, CommonUtils.getRecordSettings().getAudioSource());
    }

    @Test
    public void videosAndPicturesHaveTheirOwnRows() {
        RecordDao dao = CommonUtils.getRecordDao();
        DBRecordVideo video = new DBRecordVideo();
        video.setTitle("a.mp4");
        video.setVideoPath("/tmp/a.mp4");
        long videoId = dao.insertVideo(video);
        DBPicture picture = new DBPicture();
        picture.setFilePath("/tmp/a.jpg");
        dao.insertPicture(picture);

        dao.updateTitle(videoId, "b.mp4");
        assertEquals("b.mp4", dao.getVideo(videoId).getTitle());
        dao.deletePicture(picture.getId());
        assertNull(dao.getPicture(picture.getId()));
        assertNotNull(dao.getVideo(videoId));
        assertEquals(1, dao.deleteVideoIds(Arrays.asList(videoId)));
        assertTrue(dao.getAllVideos().isEmpty());
    }

    @Test
    public void aFailedReplyReachesTheErrorHookNotTheSuccessHook() {
        Map<String, String> form = new HashMap<>();
        form.put("account", "nobody@example.com");
        form.put("password", "wrong");
        Task<?> task = new Task<>(CommonUtils.getApi(AccountApi.class).loginAccount(form));
        AtomicReference<Object> success = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CommonUtils.onSuccess(task, it -> {
            success.set(it);
            return Unit.INSTANCE;
        });
        CommonUtils.onError(task, it -> {
            error.set((Throwable) it);
            return Unit.INSTANCE;
        });
        task.startQuietly();
        waitFor(() -> error.get() != null || success.get() != null);
        assertNull(success.get());
        assertTrue(String.valueOf(error.get()), error.get() instanceof ResponseException);
    }

    @Test
    public void aSuccessfulReplyPassesItsPayload() {
        server.addAccount("13800000000", "secret123");
        Map<String, String> form = new HashMap<>();
        form.put("account", "13800000000");
        form.put("password", "secret123");
        Task<?> task = new Task<>(CommonUtils.getApi(AccountApi.class).loginAccount(form));
        AtomicReference<Object> success = new AtomicReference<>();
        CommonUtils.onSuccess(task, it -> {
            success.set(it);
            return Unit.INSTANCE;
        });
        task.startQuietly();
        waitFor(() -> success.get() != null);
        AccountLoginRes res = (AccountLoginRes) success.get();
        assertFalse(res.getToken().getKxuid().isEmpty());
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
