/*
 * Tests the complete page against real /usr/bin/ffmpeg and /usr/bin/ffprobe processes. Each test
 * makes a one-second 320x240 clip and stores it as a record row. It then opens RecordCompleteAct
 * on that row's id and waits for the page's title to reach its finished text. Afterwards ffprobe
 * reads the output file's size, and the row's stored path is compared with that file. The field id
 * is written by saved() and read back by every assertion on the row, so saved() must run first in
 * each test.
 */
package com.bralarex.luping.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.RectF;

import app.util.CommonUtils;

import com.app.core.media.config.RecordConfig;
import com.bralarex.luping.data.bo.DBRecordVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** J10: the complete page crops an area recording to the chosen area, or turns a landscape one, with ffmpeg and shows the progress. */
@RunWith(RobolectricTestRunner.class)
public class RecordCompleteTest {

    /**
     * stderr is merged into stdout, so reading all the bytes before waitFor() leaves no pipe
     * unread and full. On a nonzero exit, the assertion message is the command's whole output.
     */
    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
        return out.trim();
    }

    /**
     * With s=x and p=0, ffprobe prints just the first video stream's size as WIDTHxHEIGHT, for
     * example 320x240.
     */
    private static String size(File video) throws Exception {
        return run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0", video.getPath());
    }

    /**
     * Row id of the recording most recently stored by saved(); the tests re-read this row after
     * processing.
     */
    private long id;

    /** A 320x240 recording saved as the video_lib row id; intent opens the complete page on it. */
    private Intent saved(File recording, Intent intent) throws Exception {
        // lavfi's testsrc generates a 320x240, 30 fps pattern for 1 s. -y overwrites a file left
        // from an earlier test, and -nostdin stops ffmpeg from reading the test's input.
        run("/usr/bin/ffmpeg", "-y", "-nostdin", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=30", "-t", "1",
                "-pix_fmt", "yuv420p", recording.getPath());
        DBRecordVideo video = new DBRecordVideo();
        video.setVideoPath(recording.getPath());
        // The stored width and height match the generated clip; the crop expectations below are
        // computed from 320x240.
        video.setVideoWidth(320);
        video.setVideoHeight(240);
        video.setTitle(recording.getName());
        video.setFileSize(recording.length());
        id = CommonUtils.getRecordDao().insertVideo(video);
        // setClass keeps the extras the caller already put on the intent, such as rect_id, and
        // key_id adds the row to load.
        return intent.setClass(RecordDevice.app(), RecordCompleteAct.class).putExtra("key_id", id);
    }

    /** The complete page opened on a saved recording with intent's extras, once it is done. */
    private RecordCompleteAct complete(File recording, Intent intent) throws Exception {
        // setup() takes the page through the whole lifecycle to resumed, unlike the leaving test,
        // which runs only create.
        RecordCompleteAct page = Robolectric.buildActivity(RecordCompleteAct.class, saved(recording, intent)).setup().get();

        // Waits up to 60 s, idling the main looper so the page's progress and title updates get
        // posted.
        assertTrue(RecordDevice.waitFor(() -> "处理完成".equals(page.titleView.getText().toString()), 60000));
        return page;
    }

    /** Stores the landscape orientation (1) in the record config. */
    private static void landscape() {
        RecordConfig config = CommonUtils.getRecordSettings().getRecordConfig();
        config.orientation = 1;
        CommonUtils.getRecordSettings().saveRecordConfig(config);
    }

    @Test
    public void areaRecordingIsCroppedToTheArea() throws Exception {
        File recording = new File(CommonUtils.getFileStore().getVideoDir(), "area.mp4");
        // The rect is in fractions of the frame. 0.25..0.75 of 320x240 is a 160x120 area starting
        // at (80, 60), written next to the input with _crop added to its base name.
        RecordCompleteAct page = complete(recording, new Intent().putExtra("rect_id", new RectF(0.25f, 0.25f, 0.75f, 0.75f)));
        File cropped = new File(recording.getParent(), "area_crop.mp4");
        assertEquals("160x120", size(cropped));
        // When processing ends, the row points at the processed file instead of the recording.
        assertEquals(cropped.getPath(), CommonUtils.getRecordDao().getVideo(id).getVideoPath());
        assertTrue(page.progressView.getText().endsWith("%"));
    }

    @Test
    public void landscapeRecordingIsRotated() throws Exception {
        landscape();
        File recording = new File(CommonUtils.getFileStore().getVideoDir(), "landscape.mp4");
        // With no rect_id and landscape stored, the page transposes the clip, so 320x240 becomes
        // 240x320 in a file ending in _transpose.
        complete(recording, new Intent());
        File rotated = new File(recording.getParent(), "landscape_transpose.mp4");
        assertEquals("240x320", size(rotated));
        assertEquals(rotated.getPath(), CommonUtils.getRecordDao().getVideo(id).getVideoPath());
    }

    @Test
    public void leavingAtOnceStartsNoProcessing() throws Exception {
        landscape();
        File recording = new File(CommonUtils.getFileStore().getVideoDir(), "left.mp4");
        // Built without setup(), so only the steps called on the controller below run.
        ActivityController<RecordCompleteAct> controller = Robolectric.buildActivity(RecordCompleteAct.class, saved(recording, new Intent()));
        RecordCompleteAct page = controller.create().get();
        String title = page.titleView.getText().toString();
        // Destroys right after create, then lets 1 s pass. No processing may begin: the title
        // stays the same, no transposed file is written, and the row keeps its original path.
        controller.destroy();
        RecordDevice.idle(1000);
        assertEquals(title, page.titleView.getText().toString());
        assertFalse(new File(recording.getParent(), "left_transpose.mp4").exists());
        assertEquals(recording.getPath(), CommonUtils.getRecordDao().getVideo(id).getVideoPath());
    }
}
