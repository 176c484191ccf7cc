/*
 * Re-lays out the floating windows when the display rotation differs from the one last stored on
 * the controller. It derives a window width and height from the display metrics. If the camera is
 * on, it restarts the camera preview with the new rotation. It centres the brush ball vertically
 * on the left edge and the ball on the right edge, and stretches the brush overlay to the new
 * size. The stored rotation is updated before the overlay step, so later events with the same
 * rotation return early.
 */
package app.floatwindow.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.core.view.ViewKt;

import app.overlay.camera.CameraSession;
import com.bralarex.luping.ui.view.floatwindow.BallView;
import com.bralarex.luping.ui.view.floatwindow.BrushBallView;
import com.bralarex.luping.ui.view.floatwindow.FloatBrushView;
import com.bralarex.luping.ui.view.floatwindow.FloatCameraView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import app.view.ViewUtils;

public final class RotationListener extends OrientationEventListener {
    /**
     * Shared state: supplies the window manager, context, last rotation, the on/off flags and
     * every floating view repositioned below.
     */
    public final FloatWindowController controller;

    public RotationListener(FloatWindowController floatWindowController, Context context, int rate) {
        super(context, rate);
        this.controller = floatWindowController;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        WindowManager windowManager = controller.windowManager;
        // Either value is null when the controller has no window manager; a null rotation never
        // matches the stored one, so the full relayout still runs.
        Display defaultDisplay = windowManager != null ? windowManager.getDefaultDisplay() : null;
        Integer rotation = defaultDisplay != null ? Integer.valueOf(defaultDisplay.getRotation()) : null;
        int lastRotation = controller.rotation;

        // Orientation events arrive often, so nothing is touched until the display rotation
        // actually changes.
        if (rotation != null && rotation.intValue() == lastRotation) {
            return;
        }
        Resources resources = controller.context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ctx.resources");
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        resources = controller.context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ctx.resources");
        int screenHeight = resources.getDisplayMetrics().heightPixels;
        int windowWidth;
        int windowHeight;
        // Rotation 90 and 270 are the landscape orientations
        if ((rotation == null || rotation.intValue() != Surface.ROTATION_90) && (rotation == null || rotation.intValue() != Surface.ROTATION_270)) {
            // Portrait or unknown rotation puts the short side as width: metrics of 1080x2340 give
            // 1080 wide and 2340 tall here, and 2340 wide and 1080 tall in landscape, whichever
            // order the metrics report.
            windowWidth = Math.min(screenWidth, screenHeight);
            windowHeight = Math.max(screenWidth, screenHeight);
        } else {
            windowWidth = Math.max(screenWidth, screenHeight);
            windowHeight = Math.min(screenWidth, screenHeight);
        }
        if (controller.cameraOn.get()) {
            FloatCameraView cameraView = controller.cameraView;
            // The running session is released first, then a new one is built from the view's
            // context, texture view, layout size and current display rotation, with the view as
            // its callback.
            cameraView.releaseCamera();
            CameraSession builder = new CameraSession();
            builder.callback = cameraView;
            builder.cameraId = "1";
            Context context = cameraView.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            builder.context = context;
            builder.textureView = cameraView.textureView;
            TextureView textureView = cameraView.textureView;
            if (textureView == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            int viewWidth = textureView.getLayoutParams().width;
            textureView = cameraView.textureView;
            if (textureView == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            int viewHeight = textureView.getLayoutParams().height;
            builder.previewSize = new Point(viewWidth, viewHeight);
            Context context2 = cameraView.getContext();
            if (context2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Rotation is read again through the view's own context rather than reused from above.
            builder.rotation = ViewUtils.getWindowManager(context2).getDefaultDisplay().getRotation();
            (cameraView.cameraSession = builder.build()).start();
        }
        if (controller.brushOn.get()) {
            BrushBallView brushBallView = controller.brushBallView;
            WindowManager.LayoutParams brushParams = brushBallView.layoutParams;
            // Half the brush ball lies beyond the left edge, and y centres it vertically: height
            // 2340 and size 120 give y = 1170 - 60 = 1110.
            brushParams.x = (-brushBallView.size) / 2;
            brushParams.y = (windowHeight / 2) - (brushBallView.size / 2);
            WindowManager brushBallWm = brushBallView.windowManager;
            if (brushBallWm != null) {
                brushBallWm.updateViewLayout(brushBallView, brushParams);
            }
        }
        if (controller.ballAttached) {
            BallView ball = controller.ballView;
            WindowManager.LayoutParams ballParams = ball.windowParams;
            int halfSize = ball.size / 2;
            // x = width minus half the size, e.g. 1080 - 50 = 1030, so half the ball extends past
            // the right edge.
            ballParams.x = windowWidth - halfSize;
            ballParams.y = (windowHeight / 2) - halfSize;
            WindowManager ballWm = ball.windowManager;
            if (ballWm != null) {
                ballWm.updateViewLayout(ball, ballParams);
            }
        }
        // Stored only after both balls have moved; a null rotation keeps the previous value.
        controller.rotation = rotation != null ? rotation.intValue() : controller.rotation;
        if (controller.brushVisible.get()) {
            Log.e(Reflection.getOrCreateKotlinClass(RotationListener.class).getSimpleName(), "orientation=====================>" + windowWidth + "    ========>" + windowHeight);
            FloatBrushView brushView = controller.brushView;
            WindowManager.LayoutParams lp = brushView.layoutParams;
            lp.width = windowWidth;
            lp.height = windowHeight;

            WindowManager wm = brushView.windowManager;
            if (wm != null) {
                wm.updateViewLayout(brushView, lp);
            }

            // SheetLayoutAction gets the same width and height and is posted to run 1000 ms after
            // the window update is requested.
            ViewKt.postDelayed(brushView, 1000L, new SheetLayoutAction(brushView, windowWidth, windowHeight));
        }
    }
}
