/*
 * Runs a draggable floating ball in its own overlay window, whose position lives in layoutParams
 * and is pushed through windowManager. Touch events move the window by raw-coordinate deltas. On
 * release the ball does one of three things: a tap within touch slop hands off to the controller,
 * a ball released while docked slides fully into view, and a dragged ball snaps to the nearer
 * side. Animated moves go through ScrollRunnable, which reports back via onScrollMoved, postFrame
 * and removeFrame. The docked/dockedX pair and the hideRunnable.running flag are shared by the
 * touch, measure and hide paths. onMeasure places the ball on its first real measure and re-snaps
 * after a configuration change.
 */
package com.bralarex.luping.ui.view.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bralarex.luping.R;

import app.floatwindow.control.FloatBallConfig;
import app.floatwindow.control.FloatWindowController;
import app.floatwindow.control.ScrollTarget;
import app.overlay.camera.ResettableTask;
import app.overlay.camera.ScrollRunnable;
import app.overlay.camera.VelocityHelper;
import app.ui.layout.MessageUtil;
import app.util.CommonUtils;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.view.ViewUtils;

/**
 * Floating ball overlay. It can be dragged and snaps to the nearer side. After a second without
 * touch it half-hides at that edge. A tap hands over to controller to attach the brush view.
 */
@SuppressLint({"ViewConstructor"})
public final class BrushBallView extends FrameLayout implements ScrollTarget {
    // Gates the auto-hide: scheduleHide and hideRunnable act only while this is true, and
    // detachFromWindow clears it after removing the view.
    public boolean attached;
    public final Context ctx;
    // The x where the ball last docked; onMeasure compares the current x with it to notice that
    // the ball has left its dock.
    public int dockedX;
    public final WindowManager.LayoutParams layoutParams;
    public FloatWindowController controller;
    // Fed every touch event; its x velocity at release decides in snapToEdge whether a drag counts
    // as a fling.
    public final VelocityHelper velocityTracker;
    public final int touchSlop;
    public final ScrollRunnable scroller;
    public int size;
    public int downX;
    public int downY;
    public int lastX;
    public int lastY;
    // Holds the release velocity only while ACTION_UP is handled, then goes back to 0. So
    // snapToEdge called from anywhere else judges by position alone.
    public int velocityX;
    public boolean docked;
    // True from touch-down until the finger strays past touchSlop from the down point; while true,
    // moves are not applied and a release counts as a tap.
    public boolean clickPending;
    // Asks the next onMeasure to re-snap; a running scroll clears it first so the two moves don't
    // compete.
    public boolean configChanged;
    // True until the first measure with a nonzero height, which places the ball by gravity.
    public boolean needsLayout;
    public WindowManager windowManager;
    // Its running flag stops scheduleHide from posting it twice; touch-down and detachFromWindow
    // clear the flag and cancel the post.
    public final ResettableTask hideRunnable;
    public boolean autoHideEnabled;

    // Turns the scroller's successive positions into deltas, so the window moves by exactly what
    // the scroller advanced in that frame.
    @Override
    public void onScrollMoved(int prevX, int prevY, int currX, int currY) {
        moveBy(currX - prevX, currY - prevY);
    }

    // Lets the scroller cancel its pending frames from this view's message queue, which postFrame
    // fills.
    @Override
    public boolean removeFrame(Runnable action) {
        return removeCallbacks(action);
    }

    public final Context getCtx() {
        return this.ctx;
    }

    public final int getSize() {
        return this.size;
    }

    public BrushBallView(Context ctx, FloatWindowController controller) {
        super(ctx);
        this.ctx = ctx;
        this.controller = controller;
        this.velocityTracker = new VelocityHelper(ctx);
        this.touchSlop = ViewConfiguration.get(this.ctx).getScaledTouchSlop();
        this.scroller = new ScrollRunnable(this);
        this.layoutParams = CommonUtils.getDefaultLayoutParams(this.ctx);
        this.autoHideEnabled = true;
        this.needsLayout = true;
        // On a screen with density 3 this is 120 px, the ball size used in the snapToEdge example.
        this.size = ViewUtils.dip(this.ctx, 40);
        setBackgroundResource(R.drawable.ic_float_ball);
        this.layoutParams.width = this.size;
        this.layoutParams.height = this.size;
        // docked is set before snapToEdge, and forceDock is passed as true, so the ball always
        // ends half-hidden. dockedX records where it landed so onMeasure can detect a later move.
        this.hideRunnable = new ResettableTask() {
            @Override
            public void execute() {
                if (BrushBallView.this.autoHideEnabled && !BrushBallView.this.docked && BrushBallView.this.attached) {
                    BrushBallView.this.docked = true;
                    BrushBallView.this.snapToEdge(false, true);
                    BrushBallView.this.dockedX = BrushBallView.this.layoutParams.x;
                }
            }
        };
        // One second after construction, the ball animates to x = -size/2 (e.g. -60 for a 120 px
        // ball). docked is not set here, so the hide task can still run later and mark it docked
        // at the same spot.
        CommonUtils.postDelayed(this, 1000L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                dockAtStart();
                return Unit.INSTANCE;
            }

            // slides the ball half out of sight at the left edge
            public final void dockAtStart() {
                BrushBallView brushBallView = BrushBallView.this;
                brushBallView.moveTo(true, -(brushBallView.size / 2));
            }
        });
    }

    // Flags configChanged as well, so the following measure pass snaps again once the view has its
    // new size.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.configChanged = true;
        this.controller.updateScreenSize();
        this.controller.showBall();
        // With velocityX at 0, a ball half off the edge (say x = -60) stays docked, while one
        // inside the screen snaps flush to its nearer side.
        snapToEdge(false, false);
        scheduleHide();
    }

    // Reports the window position to controller on every layout pass.
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.controller.lastWindowX = this.layoutParams.x;
        this.controller.lastWindowY = this.layoutParams.y;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int x = this.layoutParams.x;
        // The ball is docked, but its x differs from dockedX and no animation is running, so
        // something else moved it. It then counts as undocked and the hide timer starts again.
        if (this.docked && x != this.dockedX && !this.scroller.isScrolling()) {
            this.docked = false;
            scheduleHide();
        }
        // A running scroll cancels a pending config re-snap, so onMeasure won't jump the ball
        // mid-animation.
        if (this.scroller.isScrolling()) {
            this.configChanged = false;
        }
        // Runs the placement once, when height first becomes nonzero, and after that only when
        // configChanged is set.
        if ((height != 0 && this.needsLayout) || this.configChanged) {
            if (this.needsLayout && height != 0) {
                // first measured layout: place the ball by its gravity
                int y;
                int newX;
                // Gravity is fixed, so x is 0 and y is centred less the nav bar. E.g. screenHeight
                // 2000, height 120, navBar 100 gives y = 1000 - 60 - 100 = 840.
                FloatBallConfig.Gravity gravity = FloatBallConfig.Gravity.LEFT_CENTER;
                this.autoHideEnabled = true;
                int gravityValue = gravity.gravity;
                int screenWidth = this.controller.screenWidth;
                int maxVertical = this.controller.screenHeight - height;
                int navBarHeight = this.controller.navBarHeight;
                // Each test needs all bits of that Gravity constant. Anything without LEFT goes to
                // the right edge, and anything without TOP or BOTTOM is centred vertically.
                if ((gravityValue & Gravity.LEFT) == Gravity.LEFT) {
                    newX = 0;
                } else {
                    newX = screenWidth - width;
                }
                if ((gravityValue & Gravity.TOP) == Gravity.TOP) {
                    y = 0;
                } else if ((gravityValue & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    y = (this.controller.screenHeight - height) - navBarHeight;
                } else {
                    y = ((this.controller.screenHeight / 2) - (height / 2)) - navBarHeight;
                }
                // Clamps y to [0, screenHeight - height], so a tall nav bar or a short screen
                // can't push the ball off the top or bottom.
                if (y < 0) {
                    y = 0;
                }
                if (y > maxVertical) {
                    y = maxVertical;
                }
                this.layoutParams.x = newX;
                this.layoutParams.y = y;
                // Without a window manager, only layoutParams change here.
                WindowManager manager = this.windowManager;
                if (manager != null) {
                    manager.updateViewLayout(this, this.layoutParams);
                }
            } else {
                // Later configuration changes re-snap without animation and keep the current
                // docked state as forceDock.
                snapToEdge(false, this.docked);
            }
            // Both flags are cleared so this block runs once per trigger and not on every measure
            // pass.
            this.needsLayout = false;
            this.configChanged = false;
        }
    }

    // Posts the hide only while it is allowed, undocked and attached, and not already pending;
    // otherwise does nothing.
    public final void scheduleHide() {
        if (this.autoHideEnabled && !this.docked && this.attached && !this.hideRunnable.running) {
            postDelayed(this.hideRunnable, 1000L);
            this.hideRunnable.running = true;
        }
    }

    // Uses raw screen coordinates because the window moves under the finger, and view-local
    // coordinates would shift with it.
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
                // Touching the ball cancels any pending hide, so it cannot dock mid-gesture.
                this.hideRunnable.running = false;
                removeCallbacks(this.hideRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move event undocks, even one inside the slop. As a result, docked is still
                // true at release only if no move came at all.
                this.docked = false;
                int dx = x - this.downX;
                int dy = y - this.downY;
                int moveX = x - this.lastX;
                int moveY = y - this.lastY;
                // Slop is measured from the down point and not from the last position, and
                // clickPending never returns to true within the gesture.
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
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.velocityTracker.computeVelocity();
                this.velocityX = (int) this.velocityTracker.getVelocityX();
                this.velocityTracker.reset();
                // A tap on a docked ball slides it fully out at the nearer side. With a 1080 px
                // screen and a 120 px ball the split is 480, so x = -60 goes to 0 and x = 1020
                // goes to 960.
                if (this.docked) {
                    int screenWidth = MessageUtil.getScreenWidth(getContext());
                    int selfWidth = getWidth();
                    int threshold = (screenWidth / 2) - (selfWidth / 2);
                    int toX = this.layoutParams.x >= threshold ? screenWidth - selfWidth : 0;
                    this.docked = false;
                    moveTo(true, toX);
                } else if (this.clickPending) {
                    setBackgroundResource(R.drawable.ic_float_ball_pressed);
                    this.controller.attachBrushView();
                } else {
                    // A drag ends with an animated snap that also considers the release velocity.
                    snapToEdge(true, false);
                }
                // Cleared so later snaps from configuration changes or the hide task see no stale
                // fling.
                this.velocityX = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void finishScroll() {
        scheduleHide();
    }

    @Override
    public boolean postFrame(Runnable action) {
        return post(action);
    }

    // Applies a relative move with no bounds check; callers such as moveTo supply any y
    // correction.
    public final void moveBy(int dx, int dy) {
        this.layoutParams.x += dx;
        this.layoutParams.y += dy;
        WindowManager manager = this.windowManager;
        if (manager != null) {
            manager.updateViewLayout(this, this.layoutParams);
        }
    }

    // Moves x to toX and pulls y back inside [0, screen height - status bar - ball height]. Only
    // the instant path schedules the hide here.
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
            // Takes 250 ms per 800 px of horizontal travel. E.g. 400 px gives 125 ms, and zero
            // distance gives 0 ms.
            int duration = (int) (((Math.abs(disX) * 1.0f) / 800) * 250);
            this.scroller.startScroll(disX, disY, duration);
        } else {
            moveBy(toX - this.layoutParams.x, disY);
            // An instant move finishes at once, so the hide timer is armed right away.
            scheduleHide();
        }
    }

    // Picks the nearer side by comparing x with half the free width. On a 1080 px screen with a
    // 120 px ball the split is 480. Docked targets are -60 on the left and 1020 on the right, each
    // with half the ball off-screen; otherwise the targets are 0 or 960. forceDock forces docking.
    public final void snapToEdge(boolean animate, boolean forceDock) {
        Context ctx = getContext();
        int screenWidth = MessageUtil.getScreenWidth(ctx);
        int selfWidth = getWidth();
        int threshold = (screenWidth / 2) - (selfWidth / 2);
        // The velocity a release must exceed to count as a fling toward an edge.
        int flingThreshold = this.velocityTracker.getFlingVelocity();
        boolean dock = true;
        int toX = 0;
        // half-hide at the nearer edge when forced, flung outwards or already past that edge
        if (this.layoutParams.x < threshold) {
            // The ball stays flush unless it is forced, flung left faster than flingThreshold, or
            // already at x < 0. The right-side test mirrors this with rightward velocity and x
            // beyond screenWidth - selfWidth.
            if (!forceDock && (Math.abs(this.velocityX) <= flingThreshold || this.velocityX >= 0) && this.layoutParams.x >= 0) {
                dock = false;
            }
            this.docked = dock;
            if (this.docked) {
                toX = -(selfWidth / 2);
            }
        } else {
            if (!forceDock && (Math.abs(this.velocityX) <= flingThreshold || this.velocityX <= 0) && this.layoutParams.x <= screenWidth - selfWidth) {
                dock = false;
            }
            this.docked = dock;
            toX = this.docked ? screenWidth - (selfWidth / 2) : screenWidth - selfWidth;
        }
        if (this.docked) {
            this.dockedX = toX;
        }
        moveTo(animate, toX);
    }

    // Records the manager and, if attached, cancels the hide and takes the view out of its window.
    public final void detachFromWindow(WindowManager manager) {
        this.windowManager = manager;
        if (this.attached) {
            this.hideRunnable.running = false;
            removeCallbacks(this.hideRunnable);
            // An Activity context removes synchronously with removeViewImmediate; any other
            // context uses the plain removeView.
            if (getContext() instanceof Activity) {
                WindowManager windowManager = this.windowManager;
                if (windowManager != null) {
                    windowManager.removeViewImmediate(this);
                }
            } else {
                WindowManager windowManager2 = this.windowManager;
                if (windowManager2 != null) {
                    windowManager2.removeView(this);
                }
            }
            this.attached = false;
        }
    }
}
