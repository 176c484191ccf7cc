/*
 * Runs a round, draggable camera preview overlay. It reuses the ball's drag, slop and scroller
 * logic, but a release moves the view only when it was docked. Moves are clamped by moveBy. A
 * configuration change re-snaps it to the nearer side, half-hiding it only after an outward fling
 * or when it is already past the edge. When the camera opens, the texture view's height is
 * refitted to the preview's aspect ratio on the view's queue. The other camera callbacks do
 * nothing. detach takes the view out of its window and releases the camera session.
 */
package com.bralarex.luping.ui.view.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.camera2.CameraDevice;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.floatwindow.control.FloatWindowController;
import app.floatwindow.control.RoundOutline;
import app.floatwindow.control.ScrollTarget;
import app.overlay.camera.CameraCallback;
import app.overlay.camera.CameraSession;
import app.overlay.camera.ScrollRunnable;
import app.overlay.camera.VelocityHelper;
import app.ui.layout.MessageUtil;
import app.util.CommonUtils;

import com.bralarex.luping.ui.view.RoundTextureView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

@SuppressLint({"ViewConstructor"})
public final class FloatCameraView extends FrameLayout implements ScrollTarget, CameraCallback {
    // Stays set after release; releaseCamera closes it and clears its references but does not null
    // this field.
    public CameraSession cameraSession;
    public final WindowManager.LayoutParams layoutParams;
    public RoundTextureView textureView;

    @Override
    public void finishScroll() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onFrame(byte[] yPlane, byte[] uPlane, byte[] vPlane, Size size, int rowStride, int pixelStride, int orientation) {
    }

    @Override
    public void onScrollMoved(int prevX, int prevY, int currX, int currY) {
        moveBy(currX - prevX, currY - prevY);
    }

    @Override
    public boolean removeFrame(Runnable action) {
        return removeCallbacks(action);
    }

    // Does nothing when no session is set. Otherwise it closes the session and drops its device,
    // callback and listener references.
    public final void releaseCamera() {
        CameraSession cameraSession = this.cameraSession;
        if (cameraSession != null) {
            cameraSession.close();
        }
        CameraSession cameraSession2 = this.cameraSession;
        if (cameraSession2 != null) {
            cameraSession2.close();
            cameraSession2.device = null;
            cameraSession2.callback = null;
            cameraSession2.listener = null;
        }
    }

    // Removes the view from the window if it is there (addedToWindow is the in-window flag, see
    // FloatWindowController.closeCamera) and stops the camera.
    public final void detach(WindowManager manager) {
        // The manager is stored even when the view isn't in a window, so later moveBy calls can
        // update the layout.
        this.windowManager = manager;
        if (this.addedToWindow) {
            manager.removeView(this);
            this.addedToWindow = false;
        }
        releaseCamera();
    }

    public FloatWindowController controller;

    public FloatCameraView(Context ctx, FloatWindowController controller) {
        super(ctx);
        this.controller = controller;
        this.velocityTracker = new VelocityHelper(ctx);
        this.touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
        this.scroller = new ScrollRunnable(this);
        this.layoutParams = CommonUtils.getDefaultLayoutParams(ctx);
        setBackgroundColor(Color.BLACK);
        // The outline value is half the side set below (0.2 vs 0.4 of screen width, e.g. 216 and
        // 432 px on a 1080 px screen). clipToOutline makes the preview follow that outline.
        setOutlineProvider(new RoundOutline(CommonUtils.screenWidthPx(this, 0.2f)));
        setClipToOutline(true);
        this.layoutParams.width = CommonUtils.screenWidthPx(this, 0.4f);
        this.layoutParams.height = CommonUtils.screenWidthPx(this, 0.4f);
        RoundTextureView view = new RoundTextureView(getContext());
        this.textureView = view;
        // The texture view starts at the window's full size; fitToPreview later changes only its
        // height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.layoutParams.width, this.layoutParams.height);
        CustomLayoutPropertiesKt.setMargin(params, 0);
        view.setLayoutParams(params);
        addView(this.textureView);
    }

    public final VelocityHelper velocityTracker;
    public final int touchSlop;
    public final ScrollRunnable scroller;
    public int lastX;
    public int lastY;
    public int velocityX;
    public boolean docked;
    public int dockedX;
    public boolean clickPending;
    public boolean addedToWindow;
    // Until set by detach, moveBy changes only layoutParams.
    public WindowManager windowManager;

    // Same side choice as the ball's snapToEdge without forceDock, using the velocity left from
    // the last gesture. A new gesture clears it at touch down.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.controller.updateScreenSize();
        this.controller.showBall();
        Context ctx = getContext();
        int screenWidth = MessageUtil.getScreenWidth(ctx);
        // getWidth still returns the size from the last layout, before the new configuration is
        // measured.
        int selfWidth = getWidth();
        int threshold = (screenWidth / 2) - (selfWidth / 2);
        int flingThreshold = this.velocityTracker.getFlingVelocity();
        boolean dock = true;
        int toX = 0;
        // half-hide at the nearer edge when flung outwards or already past that edge
        if (this.layoutParams.x < threshold) {
            if ((Math.abs(this.velocityX) <= flingThreshold || this.velocityX >= 0) && this.layoutParams.x >= 0) {
                dock = false;
            }
            this.docked = dock;
            if (this.docked) {
                toX = -(selfWidth / 2);
            }
        } else {
            if ((Math.abs(this.velocityX) <= flingThreshold || this.velocityX <= 0) && this.layoutParams.x <= screenWidth - selfWidth) {
                dock = false;
            }
            this.docked = dock;
            toX = this.docked ? screenWidth - (selfWidth / 2) : screenWidth - selfWidth;
        }
        if (this.docked) {
            this.dockedX = toX;
        }
        moveTo(false, toX);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.controller.lastWindowX = this.layoutParams.x;
        this.controller.lastWindowY = this.layoutParams.y;
    }

    // Only clears a stale docked flag; unlike the ball, nothing is scheduled here.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int x = this.layoutParams.x;
        if (this.docked && x != this.dockedX && !this.scroller.isScrolling()) {
            this.docked = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        this.velocityTracker.addEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = y;
                this.downY = y;
                this.lastX = x;
                this.downX = x;
                this.clickPending = true;
                this.velocityX = 0;
                break;
            // docked is not cleared on move, so a docked view being dragged keeps moveBy's
            // half-hidden range.
            case MotionEvent.ACTION_MOVE:
                int dx = x - this.downX;
                int dy = y - this.downY;
                int moveX = x - this.lastX;
                int moveY = y - this.lastY;
                if (Math.abs(dx) > this.touchSlop || Math.abs(dy) > this.touchSlop) {
                    this.clickPending = false;
                }
                this.lastX = x;
                this.lastY = y;
                if (!this.clickPending) {
                    moveBy(moveX, moveY);
                    break;
                }
                break;
            // A release that was not docked leaves the view where it was dropped. velocityX is
            // kept for a later onConfigurationChanged.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.velocityTracker.computeVelocity();
                this.velocityX = (int) this.velocityTracker.getVelocityX();
                this.velocityTracker.reset();
                // With a 1080 px screen and a 432 px view, the split is 540 - 216 = 324, so x =
                // -216 slides to 0 and x = 864 slides to 648.
                if (this.docked) {
                    int screenWidth = MessageUtil.getScreenWidth(getContext());
                    int selfWidth = getWidth();
                    int threshold = (screenWidth / 2) - (selfWidth / 2);
                    int toX = this.layoutParams.x >= threshold ? screenWidth - selfWidth : 0;
                    this.docked = false;
                    moveTo(true, toX);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // The resize is posted to the view's queue with zero delay, so it runs there rather than
    // inside the camera callback.
    @Override
    public void onCameraOpened(CameraDevice device, String cameraId, final Size previewSize, final int sensorOrientation, boolean front) {
        CommonUtils.postDelayed(this, 0L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                fitToPreview();
                return Unit.INSTANCE;
            }

            // keeps the texture view's width and matches its height to the preview aspect ratio
            public final void fitToPreview() {
                ViewGroup.LayoutParams textureViewParams = FloatCameraView.this.textureView.getLayoutParams();
                // For orientation 0 or 180, height = width × preview height / preview width; for
                // 90 or 270, the two are swapped. E.g. width 432 with a 1920x1080 preview at 90
                // gives 432 × 1920 / 1080 = 768.
                if (sensorOrientation % 180 == 0) {
                    textureViewParams.height = (textureViewParams.width * previewSize.getHeight()) / previewSize.getWidth();
                } else {
                    textureViewParams.height = (textureViewParams.width * previewSize.getWidth()) / previewSize.getHeight();
                }
                FloatCameraView.this.textureView.setLayoutParams(textureViewParams);
            }
        }, 1);
    }

    public int downX;
    public int downY;

    @Override
    public boolean postFrame(Runnable action) {
        return post(action);
    }

    // Pulls y into [0, screen height - status bar - view height]; e.g. y = -30 gives disY = 30.
    // The animated path runs through scroller at 800 px per 250 ms.
    public final void moveTo(boolean animate, int toX) {
        Context ctx = getContext();
        int statusBarHeightPx = MessageUtil.getStatusBarHeight(ctx);
        int validHeight = MessageUtil.getScreenHeight(ctx) - statusBarHeightPx;
        int selfHeight = getHeight();
        int disY = 0;
        if (this.layoutParams.y < 0) {
            disY = 0 - this.layoutParams.y;
        } else if (this.layoutParams.y > validHeight - selfHeight) {
            disY = (validHeight - selfHeight) - this.layoutParams.y;
        }
        if (animate) {
            int disX = toX - this.layoutParams.x;
            // E.g. sliding 216 px out of a dock takes 216 / 800 × 250 = 67.5, truncated to 67 ms.
            int duration = (int) (((Math.abs(disX) * 1.0f) / 800) * 250);
            this.scroller.startScroll(disX, disY, duration);
        } else {
            moveBy(toX - this.layoutParams.x, disY);
        }
    }

    // Every step is clamped so the whole view stays on screen, but for the half that a docked view,
    // or one sliding out of its dock, hides past the edge. On a 1080 px wide screen with a 432 px
    // view, x stays in [0, 648], or [-216, 864] then.
    public final void moveBy(int dx, int dy) {
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        boolean hidesHalf = this.docked || this.scroller.isScrolling();
        layoutParams.x = Math.min(Math.max(layoutParams.x + dx, hidesHalf ? -(this.layoutParams.width / 2) : 0), CommonUtils.screenWidthPx(this, 1.0f) - (hidesHalf ? this.layoutParams.width / 2 : this.layoutParams.width));
        // y is bounded by the full screen height here, while moveTo's correction also subtracts
        // the status bar.
        layoutParams.y = Math.min(Math.max(layoutParams.y + dy, 0), CommonUtils.screenHeightPx(this, 1.0f) - this.layoutParams.height);
        WindowManager manager = this.windowManager;
        if (manager != null) {
            manager.updateViewLayout(this, this.layoutParams);
        }
    }
}
