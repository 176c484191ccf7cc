/*
 * Takes the final code from PermissionRequester. Any nonzero code shows a toast and stops. Code 0
 * rebuilds the MediaProjection and, when the service has a ScreenshotController, mirrors the
 * screen into a virtual display backed by an ImageReader. The reader's frames go to
 * ScreenshotSaver on the controller's background handler.
 */
package app.record;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;

import app.permission.MediaProjectionHolder;
import app.permission.PermissionRequester;
import app.screenshot.ScreenshotController;
import app.screenshot.ScreenshotSaver;
import app.ui.layout.MessageUtil;

import com.bralarex.luping.record.RecordService;
import com.bralarex.luping.R;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionGrantedHandler implements PermissionRequester.ResultCallback {
    public final RecordService service;

    public PermissionGrantedHandler(RecordService service) {
        this.service = service;
    }

    @Override // app.permission.PermissionRequester.ResultCallback
    public final void onResult(int permission) {
        // A nonzero code means a step was refused: 1 for capture, 2 for storage, 3 for audio.
        if (permission != 0) {
            CommonUtils.showToast("需要同意该权限才能进行录制");
            return;
        }
        // The projection is rebuilt from the stored code and data. If it comes back null, setup is
        // skipped without a message.
        MediaProjection projection = MediaProjectionHolder.refreshProjection(this.service).projection;
        if (projection != null) {
            Intrinsics.checkExpressionValueIsNotNull(projection, "permission.projection");
            ScreenshotController screenshotController = this.service.screenshotController;
            // Without screenshotController no virtual display is created.
            if (screenshotController != null) {
                // The display and the reader both take CommonUtils.screenSize, so frames match the
                // display size one to one.
                Point size = CommonUtils.screenSize();
                int width = size.x;
                int height = size.y;
                // Since Android 14 a projection needs a callback before it may capture.
                projection.registerCallback(new MediaProjection.Callback() {}, null);
                // Density 1 with VIRTUAL_DISPLAY_FLAG_PUBLIC. No surface is given here; it is
                // attached just below.
                VirtualDisplay virtualDisplay = projection.createVirtualDisplay(MessageUtil.getString(screenshotController.context, R.string.app_name), width, height, 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, null, null, null);
                // RGBA_8888, with at most 2 images acquired at once.
                ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                Intrinsics.checkExpressionValueIsNotNull(virtualDisplay, "mVirtualDisplay");
                Intrinsics.checkExpressionValueIsNotNull(imageReader, "mImageReader");
                virtualDisplay.setSurface(imageReader.getSurface());
                // Frame callbacks run on the controller's backgroundHandler instead of the calling
                // thread.
                imageReader.setOnImageAvailableListener(new ScreenshotSaver(screenshotController, virtualDisplay, imageReader), screenshotController.backgroundHandler);
            }
        }
    }
}
