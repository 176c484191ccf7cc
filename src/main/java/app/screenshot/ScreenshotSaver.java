/*
 * Turns the first frame an ImageReader delivers into a JPEG screenshot. On arrival it detaches
 * itself and releases the virtual display, copies the frame into a bitmap, crops away row padding
 * and writes the file into the screenshot directory, named by date and time. The file is then
 * added to the media store and to the record database, and a toast is posted to the controller's
 * main handler. When there is no screenshot directory, the bitmap is built but nothing is saved or
 * shown.
 */
package app.screenshot;

import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.text.format.DateFormat;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.DBPicture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

import app.media.MediaStoreUtils;
import app.ui.layout.MessageUtil;
import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenshotSaver implements ImageReader.OnImageAvailableListener {
    public final ScreenshotController controller;
    public final VirtualDisplay display;
    public final ImageReader reader;

    public ScreenshotSaver(ScreenshotController controller, VirtualDisplay display, ImageReader reader) {
        this.controller = controller;
        this.display = display;
        this.reader = reader;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        // Removing the listener and releasing the display first means later frames trigger no
        // further saves.
        imageReader.setOnImageAvailableListener(null, null);
        display.release();
        Image image = reader.acquireLatestImage();
        Intrinsics.checkExpressionValueIsNotNull(image, "image");
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        int pixelStride = image.getPlanes()[0].getPixelStride();
        int rowStride = image.getPlanes()[0].getRowStride();
        // A row can hold more bytes than width pixels, so the bitmap is widened by the padding in
        // pixels to match the buffer layout. Example: width 1080, pixelStride 4, rowStride 4352
        // gives 4352 - 4320 = 32 bytes, which is 8 pixels, so the bitmap is 1088 wide.
        Bitmap bitmap = Bitmap.createBitmap(width + (rowStride - (pixelStride * width)) / pixelStride, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "Bitmap.createBitmap(widt\u2026 Bitmap.Config.ARGB_8888)");
        bitmap.copyPixelsFromBuffer(buffer);
        // Cropping back to width×height drops the padding columns.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "Bitmap.createBitmap(bitmap, 0, 0, width, height)");
        // The image is closed only after its buffer has been copied into the bitmap.
        image.close();
        File screenshotDir = CommonUtils.getFileStore().getScreenshotDir();
        String path;
        if (screenshotDir != null) {
            // The name goes down to the second, so two captures in the same second share one path.
            path = new File(screenshotDir, DateFormat.format("yyyyMMdd_HHmmss", new Date()) + ".jpg").getPath();
        } else {
            path = null;
        }
        if (path != null) {
            // The file is closed before it is registered below.
            try (FileOutputStream out = new FileOutputStream(new File(path))) {
                // Quality 100 gives the least JPEG compression loss.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                // A file that cannot be opened or closed propagates unchecked out of this listener.
                throw sneakyThrow(e);
            }
            // The bitmap is recycled only after compression has finished and the stream is closed.
            bitmap.recycle();
            MediaStoreUtils.insertImage(controller.context, path, System.currentTimeMillis());
            long currentTime = System.currentTimeMillis();
            DBPicture dbPic = new DBPicture();
            dbPic.setDelete(0);
            dbPic.setFilePath(path);
            dbPic.setCreateTime(currentTime);
            CommonUtils.getRecordDao().insertPicture(dbPic);

            // Show a toast on the main thread.
            controller.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    CommonUtils.showToast(MessageUtil.getString(controller.context, R.string.screenshot_saved));
                }
            });
        }
    }

    // Rethrows a checked exception unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
