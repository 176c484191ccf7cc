/*
 * Coordinates the overlay windows used while recording: the floating ball and its menu, the brush
 * ball and drawing board, the camera preview and the countdown. Recorder state arrives through the
 * RecordCallback methods and is mirrored into uiState and the ball's timer text; menu actions go
 * back through listener or a broadcast. The ball and camera methods first check overlay
 * permission. Each add is guarded by a controller flag and by the view's own added flag, so
 * repeated calls do not add a view twice. If windowManager is null, flags still change but no view
 * is added or removed.
 */
package app.floatwindow.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.util.Supplier;

import app.overlay.camera.CameraSession;
import app.overlay.menu.IntPair;
import app.overlay.menu.MenuItem;
import app.util.CommonUtils;
import app.ui.layout.MessageUtil;
import app.screen.record.helper.permission.PermissionInterceptor;
import app.view.ViewUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.record.RecordService;
import com.bralarex.luping.ui.view.floatwindow.BallView;
import com.bralarex.luping.ui.view.floatwindow.BrushBallView;
import com.bralarex.luping.ui.view.floatwindow.CountDownView;
import com.bralarex.luping.ui.view.floatwindow.FloatBrushView;
import com.bralarex.luping.ui.view.floatwindow.FloatCameraView;
import com.bralarex.luping.ui.view.floatwindow.menu.FloatMenu;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FloatWindowController implements RecordService.RecordCallback {
    public int lastWindowX;

    public final Context context;
    public final BallView ballView;
    public final BrushBallView brushBallView;
    public FloatMenu menu;
    public final CountDownView countDownView;
    public final FloatCameraView cameraView;
    public final FloatBrushView brushView;
    public final WindowManager windowManager;
    public RecordStateListener listener;
    /**
     * Set by the posted camera actions, so it changes a main-loop turn after openCamera or
     * closeCamera returns.
     */
    public AtomicBoolean cameraOn;
    // Read from the stored audio source at each use: bit 0 is the microphone (1 mic, 3 mic and
    // internal), so a source chosen on a settings page shows in the menu too.
    public final Supplier<Boolean> micEnabled = () -> (CommonUtils.getRecordSettings().getAudioSource() & 1) != 0;
    /**
     * Set by openBrush and cleared by hideBrush; toggleBrush reads it.
     */
    public AtomicBoolean brushOn;
    /**
     * Guards attachBrushView. hideBrush leaves it set, so the drawing board is not added again
     * while it stays true.
     */
    public AtomicBoolean brushVisible;
    public CountDownTimer countDownTimer;
    /**
     * Recording time, in microseconds, of the last value written to the ball's text; onProgress
     * throttles against it.
     */
    public long elapsedMicros;
    public final ArrayList<MenuItem> menuItems;
    /**
     * Controller-side ball state, separate from ballView.isAttached. attachBall sets it before the
     * window call and hideBall clears it.
     */
    public boolean ballAttached;
    public int screenWidth;
    public int screenHeight;
    public int lastWindowY;
    /**
     * Display rotation saved when the camera was last opened.
     */
    public int rotation;
    public int brushX;
    public int brushY;
    public int navBarHeight;
    public FloatUiState uiState;

    public FloatWindowController(Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        this.context = ctx;
        Context context = this.context;
        // The ball is 40 dp square, converted to pixels for the config.
        int ballSize = ViewUtils.dip(context, 40);
        Drawable icon = MessageUtil.getDrawable(this.context, R.drawable.ic_float_logo);
        // Both drawables must load; if either is null, the constructor throws a
        // NullPointerException through throwNpe.
        if (icon != null) {
            Drawable background = MessageUtil.getDrawable(this.context, R.drawable.bg_float_ball);
            if (background != null) {
                FloatBallConfig config = new FloatBallConfig(ballSize, icon, background, FloatBallConfig.Gravity.RIGHT_CENTER, 0, false, 48);
                this.ballView = new BallView(context, config, this);
                this.brushBallView = new BrushBallView(this.context, this);
                // The menu gets a fixed size of 300 × 35 dp, passed as an IntPair.
                int menuWidth = ViewUtils.dip(context, 300);
                int menuHeight = ViewUtils.dip(this.context, 35);
                IntPair menuSize = new IntPair(menuWidth, menuHeight);
                this.menu = new FloatMenu(context, this, menuSize);
                int countDownSize = ViewUtils.dip(context, 200);
                this.countDownView = new CountDownView(context, countDownSize, this);
                this.cameraView = new FloatCameraView(this.context, this);
                this.brushView = new FloatBrushView(this.context, this);
                // All three flags start false: camera off, brush ball not added, drawing board not
                // added.
                this.cameraOn = new AtomicBoolean(false);
                this.brushOn = new AtomicBoolean(false);
                this.brushVisible = new AtomicBoolean(false);
                this.menuItems = new ArrayList<>();
                Object service = this.context.getSystemService(Context.WINDOW_SERVICE);
                // Null when the service is not a WindowManager; every use in this class checks for
                // null.
                this.windowManager = service instanceof WindowManager ? (WindowManager) service : null;
                this.navBarHeight = MessageUtil.getNavBarHeight(this.context);
                // Screen size is read once here; later changes show up only when updateScreenSize
                // runs again.
                this.updateScreenSize();
                this.uiState = FloatUiState.INITIAL;
                return;
            }

            Intrinsics.throwNpe();
            throw null;
        }

        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Keeps uiState and the ball's displayed state in step; the state callbacks below go through
     * it.
     */
    public final void setUiState(FloatUiState uiState) {
        this.uiState = uiState;
        this.ballView.setUiState(uiState);
    }

    // 录屏被恢复
    public void onResumed() {
        this.setUiState(FloatUiState.RECORDING);
    }

    // 录屏被暂停
    public void onPaused() {
        this.setUiState(FloatUiState.PAUSED);
    }

    // 开始录屏
    public void onStarted() {
        this.setUiState(FloatUiState.RECORDING);
    }
    // 没有录屏进程
    public void onIdle() {
        this.setUiState(FloatUiState.INITIAL);
        this.ballView.setCurrentText("00:00");
        // Zeroing the baseline means the next recording's first onProgress at or past one second
        // updates the text.
        this.elapsedMicros = 0L;
    }
    // 录屏时间发生变化
    public void onProgress(long elapsedMicros) {
        // If the time went backwards, the baseline drops to it, so the one-second check below
        // measures from the new value.
        if (elapsedMicros < this.elapsedMicros) {
            this.elapsedMicros = elapsedMicros;
        }

        // Text updates at most once per second of recording: with 3,000,000 shown, 3,500,000 is
        // skipped and 4,000,000 shows "00:04".
        if (elapsedMicros - this.elapsedMicros < 1000000L) {
            return;
        }

        BallView ball = this.ballView;
        // Example: 125,000,000 µs is 125 s, which gives 2 minutes and 5 seconds, shown as "02:05".
        // Minutes are not wrapped, so 3725 s shows "62:05".
        long second = elapsedMicros / 1000L / 1000L;
        long minute = second / 60L;
        second = second % 60L;
        String timeText = String.format("%02d:%02d", Arrays.copyOf(new Object[]{minute, second}, 2));
        Intrinsics.checkExpressionValueIsNotNull(timeText, "java.lang.String.format(format, *args)");
        ball.setCurrentText(timeText);
        // The baseline moves only when the text changes, so the check compares against the last
        // shown time.
        this.elapsedMicros = elapsedMicros;
    }

    public final void updateScreenSize() {
        Point point = new Point();
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                display.getSize(point);
            }
        }
        // If windowManager or its display is null, the point stays (0, 0), so both sizes become 0.
        this.screenWidth = point.x;
        this.screenHeight = point.y;
    }

    public final void hideBall() {
        if (!CommonUtils.permissionState().canDrawOverlays()) {
            return;
        }

        if (!this.ballAttached) {
            return;
        }

        // Cleared even when windowManager is null, so a later attachBall tries again.
        this.ballAttached = false;
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            ballView.detach(windowManager);
            // Any open menu goes away with the ball.
            menu.dismiss(windowManager);
        }
    }

    public final void hideBrush() {
        if (!this.brushOn.get()) {
            return;
        }

        // Logged only when the brush was on, since the check above returns first.
        CommonUtils.getTracker().onEvent("悬浮窗", "隐藏画笔");
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            // Removes the brush ball only; the drawing board added by attachBrushView stays, and
            // brushVisible is left true.
            brushBallView.detachFromWindow(windowManager);
        }

        this.brushOn.set(false);
    }

    public final void closeCamera() {
        if (!CommonUtils.permissionState().canDrawOverlays()) {
            return;
        }

        if (!this.cameraOn.get()) {
            return;
        }

        CommonUtils.getTracker().onEvent("悬浮窗", "关闭摄像头");
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            FloatCameraView camera = cameraView;
            // The camera view keeps this manager, and the removal below reads it back from the
            // view.
            camera.windowManager = windowManager;
            // addedToWindow is true while the camera view is in the window. It is cleared after
            // removal so that openCamera adds the view again.
            if (camera.addedToWindow) {
                // Removal is immediate for a view whose context is an Activity, and regular
                // otherwise.
                if (camera.getContext() instanceof Activity) {
                    windowManager = camera.windowManager;
                    if (windowManager != null) {
                        windowManager.removeViewImmediate(camera);
                    }
                } else {
                    windowManager = camera.windowManager;
                    if (windowManager != null) {
                        windowManager.removeView(camera);
                    }
                }

                camera.addedToWindow = false;
            }
        }

        // Stops the camera and tells listeners that the camera state changed
        final class CloseCameraAction extends Lambda implements Function0 {
            public Object invoke() {
                FloatWindowController.this.cameraView.releaseCamera();
                // The flag is cleared before the broadcast, so cameraOn is already false when the
                // broadcast goes out.
                FloatWindowController.this.cameraOn.set(false);
                Intent intent = new Intent();
                intent.setAction("face_switch_action");
                FloatWindowController.this.context.sendBroadcast(intent);
                return Unit.INSTANCE;
            }

            public CloseCameraAction() {
                super(0);
            }
        }

        // Posted with no delay, it runs on a later main-loop turn; until then cameraOn still reads
        // true.
        CommonUtils.postDelayed(this, 0L, new CloseCameraAction(), 1);
    }



    public final void showBall() {
        if (!CommonUtils.permissionState().canDrawOverlays()) {
            return;
        }
        // Adds the ball when the float setting is on and it is not in the window yet.
        this.attachBall();
        // Visibility and the hide schedule are set even when attachBall returned early, for
        // example with the float setting off.
        ballView.setVisibility(View.VISIBLE);
        ballView.scheduleHide();
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            menu.dismiss(windowManager);
        }
    }



    public final void attachBall() {
        if (!CommonUtils.permissionState().canDrawOverlays()) {
            return;
        }

        if (!CommonUtils.getSettings().isFloatBallShown()) {
            return;
        }

        if (this.ballAttached) {
            return;
        }
        // Set before the null check on windowManager, so with no manager the ball counts as
        // attached without being added.
        this.ballAttached = true;
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {

            this.ballView.setVisibility(View.VISIBLE);
            ballView.windowManager = windowManager;
            // The view's own flag guards addView, which throws for a view that is already in the
            // window.
            if (!ballView.isAttached) {
                windowManager.addView(ballView, ballView.windowParams);
                // After 500 ms, BallLayoutAction moves the ball to the right edge, vertically
                // centered, using the screen size at that time.
                CommonUtils.postDelayed(ballView, 500L, new BallLayoutAction(ballView, windowManager));
                ballView.isAttached = true;
            }

            menu.dismiss(windowManager);
        }
    }

    public final void openBrush() {
        if (this.brushOn.get()) {
            return;
        }

        CommonUtils.getTracker().onEvent("悬浮窗", "开启画笔");
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            BrushBallView brushBall = this.brushBallView;
            brushBall.windowManager = windowManager;
            if (!brushBall.attached) {
                windowManager.addView(brushBall, brushBall.layoutParams);
                brushBall.attached = true;
            }
        }

        // Set even if windowManager is null. The drawing board is then attached through
        // attachBrushView, which skips if brushVisible is already true.
        this.brushOn.set(true);
        this.attachBrushView();
    }

    public final void attachBrushView() {
        if (this.brushVisible.get()) {
            return;
        }

        CommonUtils.getTracker().onEvent("悬浮窗", "开启画笔");
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            FloatBrushView brush = this.brushView;
            brush.windowManager = windowManager;
            if (!brush.isAddedToWindow) {
                windowManager.addView(brush, brush.layoutParams);
                brush.isAddedToWindow = true;
            }
        }
        this.brushVisible.set(true);
    }

    public final void openCamera() {
        if (!CommonUtils.permissionState().canDrawOverlays()) {
            return;
        }

        if (this.cameraOn.get()) {
            return;
        }

        CommonUtils.getTracker().onEvent("悬浮窗", "开启摄像头");
        Context context = this.context;
        // The permission is checked on the controller's context here and on the view's context in
        // the posted action.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The permission is requested from the top activity; if there is none, nothing is
            // requested. Either way this call returns without adding the view, and
            // CameraPermissionCallback does not reopen the camera.
            Activity activity = CommonUtils.requireActManager(this).top();
            if (activity != null) {
                XXPermissions.with(activity).permission(Manifest.permission.CAMERA).interceptor(new PermissionInterceptor()).request(new CameraPermissionCallback());
            }
            return;
        }

        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            FloatCameraView camera = cameraView;
            camera.windowManager = windowManager;
            // The view is added now; the camera itself starts in the posted action.
            if (!camera.addedToWindow) {
                windowManager.addView(camera, camera.layoutParams);
                camera.addedToWindow = true;
            }
        }

        // Starts the camera preview, tells listeners and remembers the display rotation
        final class OpenCameraAction extends Lambda implements Function0 {
            public Object invoke() {
                FloatCameraView camera = FloatWindowController.this.cameraView;
                Context cameraContext = camera.getContext();
                Display display = null;
                // If the view has no context or the permission is missing, no session starts, yet
                // cameraOn is still set and the broadcast is still sent.
                if (cameraContext != null) {
                    Context permissionContext = camera.getContext();
                    if (permissionContext == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (ContextCompat.checkSelfPermission(permissionContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        CameraSession builder = new CameraSession();
                        builder.callback = camera;
                        builder.cameraId = "1";
                        Context builderContext = camera.getContext();
                        if (builderContext == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        builder.context = builderContext;
                        builder.textureView = camera.textureView;
                        TextureView widthSource = camera.textureView;
                        if (widthSource == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Preview size comes from the TextureView's layout params, so they need
                        // explicit pixel sizes; MATCH_PARENT would give -1.
                        int width = widthSource.getLayoutParams().width;
                        TextureView heightSource = camera.textureView;
                        if (heightSource == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        int height = heightSource.getLayoutParams().height;
                        builder.previewSize = new Point(width, height);
                        Context rotationContext = camera.getContext();
                        if (rotationContext == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // The session gets the display rotation at start; the controller saves its
                        // own copy below.
                        builder.rotation = ViewUtils.getWindowManager(rotationContext).getDefaultDisplay().getRotation();
                        (camera.cameraSession = builder.build()).start();
                    }
                }
                // Set after the session start attempt and before the broadcast, as in closeCamera.
                FloatWindowController.this.cameraOn.set(true);
                Intent intent = new Intent();
                intent.setAction("face_switch_action");
                FloatWindowController.this.context.sendBroadcast(intent);
                WindowManager windowManager = FloatWindowController.this.windowManager;
                if (windowManager != null) {
                    display = windowManager.getDefaultDisplay();
                }
                FloatWindowController controller = FloatWindowController.this;
                // Without a display, the previous rotation is kept.
                controller.rotation = display != null ? display.getRotation() : controller.rotation;
                return Unit.INSTANCE;
            }

            public OpenCameraAction() {
                super(0);
            }
        }

        CommonUtils.postDelayed(this, 0L, new OpenCameraAction(), 1);
    }

    /**
     * The menu window is removed on the next main-loop turn, so the item callback the menu posts
     * right after this still runs.
     */
    public final void onMenuCollapsed() {
        final class DismissMenuAction extends Lambda implements Function0 {
            public Object invoke() {
                WindowManager windowManager = FloatWindowController.this.windowManager;
                if (windowManager != null) {
                    FloatWindowController.this.menu.dismiss(windowManager);
                }
                return Unit.INSTANCE;
            }

            public DismissMenuAction() {
                super(0);
            }
        }

        CommonUtils.postDelayed(this, 0L, new DismissMenuAction(), 1);
    }

    // 菜单: 麦克风开关, stored in the audio source the recorder reads at its next start
    public final void toggleMic() {
        // XOR with 1 flips only bit 0: 1 becomes 0 and 3 becomes 2, so the other source bits are
        // kept. micEnabled reads the new value at once.
        int source = CommonUtils.getRecordSettings().getAudioSource() ^ 1;
        CommonUtils.getRecordSettings().setAudioSource(source);
    }

    // 菜单: 摄像头开关
    public final void toggleCamera() {
        // cameraOn changes only in the posted actions, so two toggles before those actions run
        // both take the same branch.
        if (this.cameraOn.get()) {
            this.closeCamera();
        } else {
            this.openCamera();
        }
    }

    // 菜单: 画笔开关
    public final void toggleBrush() {
        if (this.brushOn.get()) {
            this.hideBrush();
        } else {
            this.openBrush();
        }
    }

    // The menu actions below go to the service through listener.
    public final void startRecording() {
        // With no listener set, the action is dropped silently; the same holds for the record
        // methods below.
        if (this.listener != null) {
            this.listener.onRecordStart();
        }
    }

    public final void stopRecording() {
        if (this.listener != null) {
            this.listener.onRecordStop();
        }
    }

    public final void pauseRecording() {
        if (this.listener != null) {
            this.listener.onRecordPause();
        }
    }

    public final void resumeRecording() {
        if (this.listener != null) {
            this.listener.onRecordResume();
        }
    }

    // 回到主页
    public final void openMainPage() {
        if (this.listener != null) {
            this.listener.reset();
        }
    }

    // 菜单: 截屏, taken by RecordService
    public final void takeScreenshot() {
        // Goes out as a broadcast rather than through listener, so it works with no listener set.
        CommonUtils.sendBroadcastAction(this.context, "action_screenshot");
    }

    public interface RecordStateListener {
        void reset();
        void onRecordStart();
        void onRecordPause();
        void onRecordResume();
        void onRecordStop();
        void onCameraChange();
    }
    /**
     * INITIAL on onIdle, RECORDING on onStarted and onResumed, PAUSED on onPaused.
     */
    public enum FloatUiState {
        INITIAL,
        RECORDING,
        PAUSED

    }





}
