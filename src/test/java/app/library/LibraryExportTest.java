/*
 * Tests ExportFileService's export of a library video. setUp prepares storage and tearDown clears
 * the FileProvider roots; each test adds a video row and file through LibraryTestHost.
 * exportIntent builds the start intent that carries the record id, and galleryCopy gives the
 * expected destination under the public Movies directory. The first test runs a full service start
 * and checks the copy, the media scan, the notification, the progress broadcasts, the toast and
 * the vibration. The second checks that an id already marked pending is skipped.
 */
package app.library;

import static app.library.LibraryTestHost.addVideo;
import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.record.ExportFileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;


/**
 * Export of a library video: ExportFileService copies it to the gallery folder, broadcasts the
 * progress, posts the notification, toasts and vibrates.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExportTest {

    static Intent exportIntent(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportFileService.class);
        intent.setAction("action_export");
        // The action and extra name must match what ExportFileService reads. The player test
        // expects the same action and key on the intent it sees started.
        intent.putExtra("key_record_id", id);
        return intent;
    }

    static File galleryCopy(String name) {
        // The copy keeps the video's own file name inside a subfolder of the public Movies
        // directory.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "hgs-scr"), name);
    }

    @Before
    public void setUp() throws Exception {
        LibraryTestHost.setUpStorage();
    }

    @After
    public void tearDown() throws Exception {
        LibraryTestHost.forgetFileProviderRoots();
    }

    @Test
    public void exportProducesTheGalleryCopyAndTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBRecordVideo video = addVideo("export.mp4", 300_000);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // create() followed by startCommand with flags 0 and start id 1 delivers the intent the
        // way the system would start the service.
        Robolectric.buildService(ExportFileService.class, exportIntent(video.getId())).create().startCommand(0, 1);
        // The toast and vibration come last, posted to the main thread after the notification.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        File copy = galleryCopy("export.mp4");
        assertTrue(copy.exists());
        // The copy must have the same length as the size given to addVideo, 300,000 bytes.
        assertEquals(300_000, copy.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("视频导出", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        // Tapping the notification launches an activity for a video MIME type.
        assertEquals("video/*", shadowOf(notification.contentIntent).getSavedIntent().getType());

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent last = null;
        // The loop keeps only the last progress broadcast, which must report 100 and the exported
        // record's id.
        for (Intent intent : broadcasts) {
            if ("action_update_progress".equals(intent.getAction())) {
                last = intent;
            }
        }
        assertEquals(100, last.getIntExtra("key_progress", -1));
        assertEquals(video.getId(), last.getLongExtra("key_record_id", -1));
        assertEquals("视频已导出至相册中", ShadowToast.getTextOfLatestToast());
        // The vibration lasts 50 ms.
        assertEquals(50L, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void aVideoAlreadyExportingIsNotExportedTwice() throws Exception {
        DBRecordVideo video = addVideo("twice.mp4", 1000);
        ExportFileService service = Robolectric.buildService(ExportFileService.class).create().get();
        // Marking the id pending before the start makes it look like an export is already running
        // for it.
        service.pendingRecordIds.add(video.getId());

        service.onStartCommand(exportIntent(video.getId()), 0, 1);
        // The sleep allows time for any background copy, and idling the main looper flushes posted
        // work, so the missing copy checked below means the export really did not run.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(galleryCopy("twice.mp4").exists());
        // The set still holds only the one id, so the second request added no entry.
        assertEquals(1, service.pendingRecordIds.size());
    }
}
