package app.floatwindow.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.bralarex.luping.ui.view.crop.CropVideoFrameView;
import com.bralarex.luping.ui.view.drawboard.DrawBoardView;
import com.bralarex.luping.ui.view.floatwindow.BallView;
import com.bralarex.luping.ui.view.floatwindow.CountDownView;
import com.bralarex.luping.ui.view.floatwindow.FloatCameraView;
import com.bralarex.luping.ui.view.floatwindow.FloatBrushView;
import com.bralarex.luping.ui.view.floatwindow.menu.FloatMenu;
import com.bralarex.luping.ui.view.floatwindow.menu.MenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ui.widget.crop.model.CropState;
import app.overlay.camera.CameraSession;
import app.util.CommonUtils;
import kotlin.Unit;

/**
 * The floating windows on Robolectric's WindowManager: ball, radial menu, countdown, brush board
 * and crop frame.
 */
@RunWith(RobolectricTestRunner.class)

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatWindowTest {
    private FloatWindowController controller;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        CommonUtils.getSettings().setFloatBallShown(true);
        CommonUtils.getSettings().setExtraMenuEnabled(false);
        Context context = RuntimeEnvironment.getApplication();
        controller = new FloatWindowController(context);
        controller.listener = new FloatWindowController.RecordStateListener() {
            public void reset() { calls.add("reset"); }
            public void onRecordStart() { calls.add("onRecordStart"); }
            public void onRecordPause() { calls.add("onRecordPause"); }
            public void onRecordResume() { calls.add("onRecordResume"); }
            public void onRecordStop() { calls.add("onRecordStop"); }
            public void onCameraChange() { calls.add("onCameraChange"); }
        };
    }

    /**
     * Runs the main looper for ms in 10 ms frames. The slide animations post their next frame
     * with no delay, so a frame runs a bounded number of tasks before the clock moves on.
     */
    private static void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 10 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    private static long time;

    private static void touch(View view, int action, float x, float y) {
        time += 300;
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A slow drag, so no fling is measured. */
    private static void drag(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, fromX + (toX > fromX ? 20 : -20), y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void ballSnapsToTheNearerSideAndHalfHides() {
        controller.showBall();
        idle(600);
        BallView ball = controller.ballView;
        assertTrue(ball.isAttached && ball.isAttachedToWindow());
        int screen = ball.getResources().getDisplayMetrics().widthPixels;
        int width = ball.getWidth();
        assertEquals(ball.size, width);
        // placed against the right edge
        assertEquals(screen - width, ball.windowParams.x);

        // dropped in the left half: slides to x 0, then half-hides there after 1.5 s
        drag(ball, 300, 300 - (screen - width) + 40, 200);
        idle(400);
        assertEquals(0, ball.windowParams.x);
        idle(1600);
        assertEquals(-width / 2, ball.windowParams.x);

        // a tap on the half-hidden ball pulls it out again
        touch(ball, MotionEvent.ACTION_DOWN, 5, 200);
        touch(ball, MotionEvent.ACTION_UP, 5, 200);
        idle(400);
        assertEquals(0, ball.windowParams.x);

        // dropped past the right edge: half-hidden at once
        drag(ball, 100, 100 + screen - width / 4, 200);
        idle(600);
        assertEquals(screen - width / 2, ball.windowParams.x);
    }

    @Test
    public void ballPlacedByBottomGravityStopsAtTheBottomEdge() {
        Context context = RuntimeEnvironment.getApplication();
        // a margin past the navigation bar would take the ball below the screen
        FloatBallConfig config = new FloatBallConfig(controller.ballView.size, new ColorDrawable(), new ColorDrawable(),
                FloatBallConfig.Gravity.RIGHT_BOTTOM, controller.navBarHeight + 50, true, 0);
        BallView ball = new BallView(context, config, controller);
        ball.windowManager = controller.windowManager;
        controller.windowManager.addView(ball, ball.windowParams);
        ball.isAttached = true;
        idle(100);
        assertEquals(controller.screenHeight - ball.getHeight(), ball.windowParams.y);
    }

    /** Taps the ball, then the menu item at index, and lets the menu close. */
    private void tapMenuItem(int index) {
        BallView ball = controller.ballView;
        touch(ball, MotionEvent.ACTION_DOWN, 300, 200);
        touch(ball, MotionEvent.ACTION_UP, 300, 200);
        idle(400);
        FloatMenu menu = controller.menu;
        assertTrue(menu.isShowing && menu.isAttachedToWindow());
        menu.menuLayout.getChildAt(index).performClick();
        idle(400);
        assertFalse(menu.isShowing);
    }

    @Test
    public void menuItemsCallTheRecordingActionOfEachState() {
        controller.attachBall();
        idle(600);
        // items: brush, then the state's own ones
        controller.setUiState(FloatWindowController.FloatUiState.INITIAL);
        tapMenuItem(2);
        controller.setUiState(FloatWindowController.FloatUiState.RECORDING);
        tapMenuItem(1);
        tapMenuItem(2);
        controller.setUiState(FloatWindowController.FloatUiState.PAUSED);
        tapMenuItem(1);
        tapMenuItem(4);
        assertEquals(Arrays.asList("onRecordStart", "onRecordPause", "onRecordStop", "onRecordResume", "reset"), calls);
        // the extra item, first when enabled, asks RecordService for a screenshot
        CommonUtils.getSettings().setExtraMenuEnabled(true);
        tapMenuItem(0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("action_screenshot", sent.get(sent.size() - 1).getAction());

        // the brush item opens the brush ball and the board
        tapMenuItem(1);
        assertTrue(controller.brushOn.get() && controller.brushVisible.get());
        assertTrue(controller.brushView.isAttachedToWindow());
    }

    @Test
    public void menuOfABallInTheMiddleIsCentredOnItAndStaysOpen() {
        controller.attachBall();
        idle(600);
        BallView ball = controller.ballView;
        // the ball stopped in the middle of the screen
        ball.moveBy(controller.screenWidth / 2 - ball.size / 2 - ball.windowParams.x, 0);
        touch(ball, MotionEvent.ACTION_DOWN, 300, 200);
        touch(ball, MotionEvent.ACTION_UP, 300, 200);
        idle(400);
        FloatMenu menu = controller.menu;
        assertTrue(menu.isShowing);
        assertEquals(5, menu.position);
        assertEquals(ball.windowParams.x + ball.size / 2, menu.windowParams.x + menu.menuSize / 2);
        assertEquals(ball.windowParams.y + ball.size / 2, menu.windowParams.y + menu.menuSize / 2);

        // a layout pass once the ring is open keeps the items on the ring
        MenuLayout ring = menu.menuLayout;
        ring.requestLayout();
        idle(50);
        assertTrue(ring.getExpand());
        View first = ring.getChildAt(0);
        View second = ring.getChildAt(1);
        assertTrue(first.getLeft() != second.getLeft() || first.getTop() != second.getTop());
    }

    @Test
    public void countdownEndsByAttachingTheBallAndStartingTheRecorder() {
        // as RecordService shows it: ball hidden, countdown view added in the middle
        controller.showBall();
        idle(600);
        controller.hideBall();
        CountDownView countDown = controller.countDownView;
        countDown.setText("3");
        controller.windowManager.addView(countDown, countDown.windowParams);
        countDown.isAdded = true;
        final boolean[] started = {false};
        RecordCountDownTimer timer = new RecordCountDownTimer(controller, () -> {
            // the ball is back before the recorder starts
            started[0] = controller.ballView.isAttached;
            return Unit.INSTANCE;
        }, 3, 3000L, 1000L);
        controller.countDownTimer = timer;
        timer.start();
        idle(1500);
        assertEquals("2", countDown.getText());
        assertFalse(controller.ballAttached);

        idle(2000);
        assertTrue(started[0]);
        assertFalse(countDown.isAdded || countDown.isAttachedToWindow());
        assertTrue(controller.ballAttached && controller.ballView.isAttachedToWindow());
        assertNull(controller.countDownTimer);
    }

    @Test
    public void undoReplaysTheRemainingStrokes() {
        controller.openBrush();
        idle(100);
        FloatBrushView brush = controller.brushView;
        DrawBoardView board = brush.getDrawBoardView();
        assertTrue(brush.isAttachedToWindow() && board.getWidth() > 0);
        drag(board, 20, 200, 100);
        drag(board, 20, 200, 300);
        assertEquals(2, board.getDrawSteps().size());
        Bitmap bitmap = board.getBitmap();
        assertTrue(bitmap.getPixel(100, 100) != 0 && bitmap.getPixel(100, 300) != 0);

        // the undo icon is the second of the tool bar
        float undoX = brush.getPenImageView().getWidth() + brush.getUndoImageView().getWidth() / 2f;
        time += 50;
        brush.getToolbarView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, undoX, 10, 0));
        brush.getToolbarView().dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, undoX, 10, 0));
        assertEquals(1, board.getDrawSteps().size());
        assertTrue(board.isUndone());
        assertTrue(bitmap.getPixel(100, 100) != 0);
        assertEquals(0, bitmap.getPixel(100, 300));
    }

    @Test
    public void cameraBubbleShowsThePreviewAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", characteristics);
        FloatCameraView camera = controller.cameraView;
        camera.textureView.setSurfaceTexture(new SurfaceTexture(0));

        controller.openCamera();
        idle(100);
        assertTrue(controller.cameraOn.get() && camera.isAttachedToWindow());
        CameraSession session = camera.cameraSession;
        assertTrue(session.device != null && session.front);
        // the texture is as wide as the bubble and as high as the preview's aspect asks
        int side = camera.layoutParams.width;
        assertEquals(side, camera.textureView.getLayoutParams().width);
        assertEquals(side * session.chosenSize.getWidth() / session.chosenSize.getHeight(),
                camera.textureView.getLayoutParams().height);

        // a corner radius set from code reaches the clip at once
        float[] clip = {-1};
        ViewOutlineProvider round = camera.textureView.getOutlineProvider();
        camera.textureView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                round.getOutline(view, outline);
                clip[0] = outline.getRadius();
            }
        });
        camera.textureView.setRadius(side / 8);
        assertEquals(side / 8, clip[0], 0);

        // flung toward the left edge, then the screen turns: the bubble docks half past that edge
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 150 - i * 25, 50, 0);
            camera.dispatchTouchEvent(event);
            event.recycle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
        idle(50);
        assertEquals(0, camera.layoutParams.x);
        camera.onConfigurationChanged(new Configuration(camera.getResources().getConfiguration()));
        idle(50);
        assertEquals(-camera.getWidth() / 2, camera.layoutParams.x);
        assertTrue(camera.docked);
        // a tap slides it back out to the edge
        touch(camera, MotionEvent.ACTION_DOWN, 10, 50);
        touch(camera, MotionEvent.ACTION_UP, 10, 50);
        idle(400);
        assertEquals(0, camera.layoutParams.x);

        controller.closeCamera();
        idle(100);
        assertFalse(controller.cameraOn.get() || camera.isAttachedToWindow());
        assertTrue(session.closed && session.device == null);
    }

    @Test
    public void cropFrameKeepsItsMinimumAndBounds() {
        CropVideoFrameView frame = new CropVideoFrameView(RuntimeEnvironment.getApplication());
        // bounds 1000 x 800; the crop starts at (250, 200), 500 x 400
        CropState state = new CropState(1000, 800, 6);
        frame.cropState = state;

        // the left edge dragged past the right one stops 30 px before it
        drag(frame, 250, 950, 400);
        assertEquals(720f, state.cropX, 0.01f);
        assertEquals(30f, state.cropWidth, 0.01f);
        assertEquals(1, state.touchMode);

        // the bottom edge stops at the bounds
        touch(frame, MotionEvent.ACTION_DOWN, 735, 600);
        touch(frame, MotionEvent.ACTION_MOVE, 735, 700);
        touch(frame, MotionEvent.ACTION_MOVE, 735, 1200);
        touch(frame, MotionEvent.ACTION_UP, 735, 1200);
        assertEquals(800f, state.getCropBottom(), 0.01f);

        // a drag that ends in a cancel leaves no edge held for the next touch
        touch(frame, MotionEvent.ACTION_DOWN, 735, 800);
        touch(frame, MotionEvent.ACTION_MOVE, 735, 900);
        touch(frame, MotionEvent.ACTION_CANCEL, 735, 900);
        assertEquals(1, state.touchMode);

        // the whole frame moved far away stays inside the bounds
        touch(frame, MotionEvent.ACTION_DOWN, 735, 500);
        touch(frame, MotionEvent.ACTION_MOVE, -2000, -2000);
        touch(frame, MotionEvent.ACTION_UP, -2000, -2000);
        assertEquals(0f, state.cropX, 0.01f);
        assertEquals(0f, state.cropY, 0.01f);
        assertEquals(30f, state.cropWidth, 0.01f);
        assertEquals(600f, state.cropHeight, 0.01f);
    }
}
