/*
 * Exercises shared data and infrastructure code under Robolectric: the record DAO's video and
 * picture tables, a network Task run against a BackendServer, the MethodHookProxy that calls a
 * before-hook ahead of the target method, and a page's permission-result handling. The server is
 * created in setUp and stopped in tearDown for every test. The run helper registers success and
 * error callbacks that fill a two-slot array, starts the task, and polls until either slot is set,
 * so each login case reads both outcomes from one result.
 */
package app.data;

import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.bralarex.luping.TestHost;
import com.bralarex.luping.data.bo.AccountLoginRes;
import com.bralarex.luping.data.bo.DBPicture;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.ui.page.setting.AboutUsAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.contract.RecordDao;
import app.network.ResponseException;
import app.network.api.AccountApi;
import app.prefs.hook.MethodHookProxy;
import app.prefs.hook.annotation.BeforeHook;
import app.prefs.hook.annotation.Hook;
import app.task.Task;
import app.util.CommonUtils;
import kotlin.Unit;
import server.BackendServer;

/**
 * The shared plumbing: the record DAO's two tables, and a Task on the network client against the
 * stand-in server, the hook proxy, and a page's permission result. (A setting a screen writes is the
 * one the recorder reads: RecordSettingPagesTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class DataPlumbingTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so the server from setUp is always stopped.
        TestHost.stop(server);
    }

    @Test
    public void videoAndPictureRowsAreInsertedListedAndDeleted() {
        RecordDao dao = CommonUtils.getRecordDao();
        DBRecordVideo video = new DBRecordVideo();
        video.setVideoPath("/tmp/a.mp4");
        // The video's id comes from the return value of insertVideo, while the picture's id is
        // later read from the entity itself, so the test depends on the id being available on the
        // object after insertion.
        long videoId = dao.insertVideo(video);
        DBPicture picture = new DBPicture();
        picture.setFilePath("/tmp/a.jpg");
        dao.insertPicture(picture);
        assertEquals(1, dao.getAllVideos().size());
        assertEquals(1, dao.getAllPictures().size());

        // Deleting the picture must leave the video table alone, which is why both tables are
        // checked afterwards.
        dao.deletePicture(picture.getId());
        assertTrue(dao.getAllPictures().isEmpty());
        assertEquals(1, dao.getAllVideos().size());
        // deleteVideoIds takes a list and returns how many rows it removed: one here, for the
        // single id.
        assertEquals(1, dao.deleteVideoIds(Arrays.asList(videoId)));
        assertTrue(dao.getAllVideos().isEmpty());
    }

    @Test
    public void aTaskDeliversTheReplyToItsCallbackAndAServerErrorToItsErrorPath() throws InterruptedException {
        server.addAccount("13800000000", "secret123");
        // On success slot 0 holds the login response with a non-empty kxuid, and slot 1 stays
        // null.
        Object[] ok = run(login("13800000000", "secret123"));
        assertFalse(((AccountLoginRes) ok[0]).getToken().getKxuid().isEmpty());
        assertNull(ok[1]);

        // With a wrong password the server's refusal reaches only the error path, as a
        // ResponseException whose code must be 1001.
        Object[] failed = run(login("13800000000", "wrong"));
        assertNull(failed[0]);
        assertEquals(1001, ((ResponseException) failed[1]).code);
    }

    @Test
    public void aHookedProxyMatchesArgumentsByTypeAndHandsOnTheTargetsOwnException() {
        Greeter target = new Greeter();
        // Calls made through the Greeting-typed proxy go through the hook handling before reaching
        // the Greeter.
        Greeting proxy = new MethodHookProxy<>((Greeting) target).create(Greeting.class);
        // The before-hook check declares a CharSequence parameter, yet it is matched to
        // greet(String, Integer) and receives the name. The null Integer argument does not prevent
        // the match.
        assertEquals("hi ann", proxy.greet("ann", null));
        assertEquals("ann", target.checked);

        try {
            // An empty name makes greet throw, and the catch expects the target's own
            // IllegalArgumentException with its message, not an exception that wraps it.
            proxy.greet("", null);
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException e) {
            assertEquals("no name", e.getMessage());
        }
    }

    @Test
    public void grantedPermissionsRunTheCallbackWithoutTheFailureToast() {
        AboutUsAct page = Robolectric.buildActivity(AboutUsAct.class).setup().get();
        boolean[] ran = new boolean[1];
        // The callback is stored under request code 1, the same code passed to
        // onRequestPermissionsResult below. It returns Unit because the map holds Kotlin function
        // values.
        page.permissionCallbacks.put(1, () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        });
        page.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ran[0]);
        // assertNotEquals also passes when no toast was shown at all.
        assertNotEquals("权限操作失败", ShadowToast.getTextOfLatestToast());
    }

    public interface Greeting {
        String greet(String name, Integer times);
    }

    /** greet runs its before hook, which takes the name as a CharSequence. */
    public static class Greeter implements Greeting {
        public CharSequence checked;

        @Hook(before = "check")
        @Override
        public String greet(String name, Integer times) {
            if (name.isEmpty()) {
                throw new IllegalArgumentException("no name");
            }
            return "hi " + name;
        }

        @BeforeHook
        public void check(CharSequence name) {
            checked = name;
        }
    }

    private static Task<?> login(String account, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("password", password);
        // The form keys account and password carry the credentials for the login call that the
        // Task wraps.
        return new Task<>(CommonUtils.getApi(AccountApi.class).loginAccount(form));
    }

    /** Starts the task; what reached its callback [0] and its error path [1]. */
    private static Object[] run(Task<?> task) {
        // Slot 0 receives the success value and slot 1 the error, so callers can check which path
        // fired.
        Object[] got = new Object[2];
        CommonUtils.onSuccess(task, it -> {
            got[0] = it;
            return Unit.INSTANCE;
        });
        CommonUtils.onError(task, it -> {
            got[1] = it;
            return Unit.INSTANCE;
        });
        // Both callbacks are attached before the start, so even an immediate reply finds them in
        // place.
        task.startQuietly();
        // The wait ends as soon as either callback has filled its slot.
        waitFor(() -> got[0] != null || got[1] != null);
        return got;
    }
}
