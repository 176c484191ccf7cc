/*
 * Drives a screenshot end to end under Robolectric. The test grants screen capture, starts the
 * recording service, sends the screenshot broadcast, then polls the picture table until a new row
 * appears. It then checks the newest row's file: it must sit in the screenshot folder, begin with
 * the JPEG start marker and match the screen size. The confirmation toast is awaited last.
 */
package com.bralarex.luping.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import app.permission.MediaProjectionHolder;
import app.util.CommonUtils;

import com.bralarex.luping.data.bo.DBPicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/** J11: the notification's screenshot button: one mirrored frame -> a JPEG, a pic_lib row and the toast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordDevice.MirroringDisplay.class, RecordDevice.FramePlanes.class})
public class ScreenshotTest {

    @Test
    public void screenshotLeavesAJpegAndARow() throws IOException {
        RecordDevice.install();
        // capture was granted earlier in this run
        Intent grant = new Intent().putExtra("result_code", Activity.RESULT_OK).putExtra("data", RecordDevice.captureGrant());
        MediaProjectionHolder.handleResult(RecordDevice.app(), grant.setAction("action_screen_perm"));
        Robolectric.buildService(RecordService.class).create().startCommand(0, 1);
        // Counting rows before the broadcast lets the wait below spot the new row, whatever rows
        // were already there.
        int before = CommonUtils.getRecordDao().getAllPictures().size();

        CommonUtils.sendBroadcastAction(RecordDevice.app(), RecordService.ACTION_SCREENSHOT);

        // The picture is captured and written off the test thread, so the row is polled for, with
        // 20000 passed as the limit; a false result fails the test.
        assertTrue(RecordDevice.waitFor(() -> CommonUtils.getRecordDao().getAllPictures().size() > before, 20000));
        List<DBPicture> pictures = CommonUtils.getRecordDao().getAllPictures();
        // The last row in the list is taken as the one just written.
        File jpeg = new File(pictures.get(pictures.size() - 1).getFilePath());
        assertEquals(CommonUtils.getFileStore().getScreenshotDir(), jpeg.getParentFile());
        BitmapFactory.Options jpegInfo = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight from the header,
        // without decoding any pixels.
        jpegInfo.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), jpegInfo);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(jpeg)) {
            assertEquals(2, in.read(head));
        }
        // Joins the two bytes big-endian: a file starting FF D8 gives (0xFF << 8) | 0xD8 = 0xFFD8,
        // the JPEG start-of-image marker. The & 0xFF undoes the sign Java gives bytes above 0x7F.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        Point screen = CommonUtils.screenSize();
        // The saved image must be exactly screen size, not scaled.
        assertEquals(screen.x, jpegInfo.outWidth);
        assertEquals(screen.y, jpegInfo.outHeight);
        // The toast may come after the row, so it gets its own shorter wait.
        assertTrue(RecordDevice.waitFor(() -> "截图已保存".equals(ShadowToast.getTextOfLatestToast()), 2000));
    }
}
