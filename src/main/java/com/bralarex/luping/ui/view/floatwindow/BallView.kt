/*
 * Shows a draggable floating ball in its own window and opens a radial control menu when it is
 * tapped. Touch events move the ball by changing windowParams and pushing it to the WindowManager.
 * A release either undocks the ball, opens the controller's menu, or slides the ball to the
 * nearest side edge. The ball's window position is shared with FloatWindowController through
 * lastWindowX and lastWindowY, which the menu placement reads back. Animated slides go through a
 * ScrollRunnable that calls back into the ScrollTarget overrides, and a delayed task tucks the
 * ball half off-screen after 1500 ms without a touch.
 */
package com.bralarex.luping.ui.view.floatwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bralarex.luping.R
import app.view.ViewUtils
import app.floatwindow.control.FloatBallConfig
import app.floatwindow.control.FloatWindowController
import app.floatwindow.control.FloatWindowController.FloatUiState
import app.floatwindow.control.ScrollTarget
import app.overlay.camera.ResettableTask
import app.overlay.camera.ScrollRunnable
import app.overlay.camera.VelocityHelper
import app.overlay.menu.MenuClickListener
import app.overlay.menu.MenuItem
import app.ui.layout.MessageUtil
import app.util.CommonUtils
import kotlin.math.abs

/**
 * The view is its own ScrollTarget: the ScrollRunnable built in init takes it as its target, and
 * onScrollMoved, postFrame, removeFrame and finishScroll are the hooks for that role.
 */
@SuppressLint("ViewConstructor")
class BallView(val ctx: Context, config: FloatBallConfig, controller: FloatWindowController) : FrameLayout(
    ctx
), ScrollTarget {
    /**
     * [FloatBallConfig]
     */
    private val config: FloatBallConfig
    /**
     * 速度追踪器
     */
    private val velocityTracker: VelocityHelper
    /**
     * 比较敏感的判定系数
     */
    private val touchSlop: Int
    /**
     * 贴边回弹
     */
    private val snapRunnable: ResettableTask
    /**
     * 屏幕配置是否改变
     */
    private var configChanged = false
    /**
     * [WindowManager]
     */
    @JvmField
    var windowManager: WindowManager? = null
    /**
     * 贴边动画
     */
    private val scroller: ScrollRunnable
    /**
     * [FloatWindowController]
     */
    private var controller: FloatWindowController
    /**
     * 悬浮球UI状态
     */
    var uiState: FloatUiState = FloatUiState.INITIAL
        set(uiState) {
            // The views are shown or hidden before the backing field is stored. The safe calls let
            // this run even if initBall has not yet created the views.
            when (uiState) {
                FloatUiState.INITIAL -> {
                    textView?.visibility = GONE
                    imageView?.visibility = VISIBLE
                    redPointView?.visibility = GONE
                }
                // RECORDING and PAUSE show the same views; only the text differs, through
                // currentText.
                FloatUiState.RECORDING -> {
                    textView?.visibility = VISIBLE
                    imageView?.visibility = GONE
                    redPointView?.visibility = VISIBLE
                }
                FloatUiState.PAUSED -> {
                    textView?.visibility = VISIBLE
                    imageView?.visibility = GONE
                    redPointView?.visibility = VISIBLE
                }
            }
            // Only the backing field keeps the state; the menu code reads the controller's
            // uiState, not this one.
            field = uiState
        }
    /**
     * 是否贴边吸收完毕
     */
    private var isSnapped = false

    /**
     * 水平滑动的速度
     */
    private var velocityX = 0
    /**
     * 是否需要重新布局
     */
    private var needsLayout = true
    /**
     * 是否有贴边动画
     */
    private var edgeSnapEnabled = true

    /**
     * 当前文字
     */
    var currentText: String = "00:00"
        set(text) {
            // The text is stored even before textView exists, and initBall reads it when creating
            // the view.
            field = text
            // When textView is null the text is only stored, and initBall applies it later.
            if (textView != null) {
                textView!!.text = text
            }
        }

    /**
     * [WindowManager.LayoutParams]
     */
    @JvmField
    val windowParams: WindowManager.LayoutParams

    /**
     * 悬浮球大小
     */
    @JvmField
    var size = 0
    /**
     * Shows currentText while recording or paused, and is hidden in INITIAL.
     */
    private var textView: TextView? = null
    /**
     * Shows config.icon in INITIAL and is hidden in the other two states.
     */
    private var imageView: ImageView? = null

    /**
     * Drawn at the top end corner and visible only while recording or paused.
     */
    private var redPointView: View? = null

    /**
     * 贴边吸收后x坐标
     */
    private var snapX = 0

    /**
     * 按下的点的x坐标
     */
    private var downRawX = 0
    /**
     * 按下的点的y坐标
     */
    private var downRawY = 0
    /**
     * 上一次移动的点的x坐标
     */
    private var lastRawX = 0
    /**
     * 上一次移动的点的y坐标
     */
    private var lastRawY = 0

    /**
     * 如果按下和松开的位置没有改变, 就认为是点击事件
     */
    private var isTapCandidate = false

    /**
     * The fields are assigned in this order so that scroller and snapRunnable exist before
     * initBall and the uiState setter run.
     */
    init {
        this.config = config
        this.controller = controller
        velocityTracker = VelocityHelper(ctx)
        // This is the platform's scaled touch slop. onTouchEvent uses it to tell a tap from a
        // drag.
        touchSlop = ViewConfiguration.get(ctx).scaledTouchSlop
        scroller = ScrollRunnable(this)
        // The starting position is the right edge, centred vertically. For example, on a 1080x2340
        // display with size 120 the ball starts at x 960 and y 1110.
        windowParams = CommonUtils.getDefaultLayoutParams(ctx)
        size = config.size
        setBackgroundDrawable(config.backgroundDrawable)
        windowParams.width = config.size
        windowParams.height = config.size
        val left: Int = ctx.resources.displayMetrics.widthPixels
        val top: Int = ctx.resources.displayMetrics.heightPixels
        windowParams.x = left - size
        windowParams.y = top / 2 - size / 2
        // This is the delayed hide task. It docks the ball half off-screen without animation and
        // records the docked x in snapX, which onMeasure compares against to notice when the ball
        // has moved off the dock.
        snapRunnable = object : ResettableTask() {
            override fun execute() {
                // It fires only if docking is enabled by config, the ball is not already docked,
                // and the view is still attached.
                if (edgeSnapEnabled && !isSnapped && isAttached) {
                    isSnapped = true
                    snapToEdge(false, true)
                    snapX = windowParams.x
                }
            }
        }
        // The property initializer sets uiState's backing field without running its setter. This
        // assignment, made after initBall has created the views, is what applies the INITIAL
        // visibility.
        initBall()
        uiState = FloatUiState.INITIAL
    }

    /**
     * 按新旧坐标之差移动悬浮球
     *
     * @param prevX   x
     * @param prevY   y
     * @param currX   x
     * @param currY   y
     */
    override fun onScrollMoved(prevX: Int, prevY: Int, currX: Int, currY: Int) {
        // The ball moves by curr minus prev. For example, curr 100 and prev 80 move it 20 px.
        val x = currX - prevX
        // Because only the difference is applied, the scroller can report absolute progress values
        // and the ball still moves relative to where it was.
        val y = currY - prevY
        moveBy(x, y)
    }

    /**
     * 移除Runnable
     */
    override fun removeFrame(who: Runnable): Boolean {
        // Runnables are removed from this view's own message queue, matching postFrame.
        return removeCallbacks(who)
    }

    /**
     * configChanged makes the next onMeasure snap again once the new size is known. The immediate
     * snapToEdge(false, false) and scheduleHide cover the time before that.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configChanged = true
        controller.updateScreenSize()
        controller.showBall()
        snapToEdge(false, false)
        scheduleHide()
    }

    override fun onLayout(
        isChanged: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // After every layout pass the current window position is published to the controller.
        super.onLayout(isChanged, left, top, right, bottom)
        controller.lastWindowX = windowParams.x
        controller.lastWindowY = windowParams.y
    }

    /**
     * Positioning is done here because the measured width and height are the first reliable size
     * of the ball. Both are needed to compute edge and gravity positions.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height: Int = getMeasuredHeight()
        val width: Int = getMeasuredWidth()
        val x: Int = windowParams.x
        // If the ball is docked but its x no longer matches the docked x and no animation is
        // running, it has been moved, for example by a drag. It is treated as undocked and a new
        // hide is scheduled.
        if (isSnapped && x != snapX && !scroller.isScrolling()) {
            isSnapped = false
            scheduleHide()
        }
        // A pending configuration re-snap is dropped while an animation runs, so that snapToEdge
        // does not fight the scroller.
        if (scroller.isScrolling()) {
            configChanged = false
        }

        /**
         * 横竖屏切换时，该方法会多次执行，获取到宽高后再调整位置
         */
        if (height != 0 && needsLayout || configChanged) {
            // First placement follows config.gravity and config.offset. Later passes caused by a
            // configuration change only snap to the edge again and keep the current docked state.
            if (needsLayout && height != 0) {
                val gravity: FloatBallConfig.Gravity = config.gravity
                // edgeSnapEnabled comes from config.visible. scheduleHide and the hide task both
                // check it before docking.
                edgeSnapEnabled = config.visible
                val gravityValue = gravity.gravity
                // Each test passes only when all of that Gravity constant's bits are set.
                // Any horizontal gravity other than LEFT (RIGHT, CENTER_HORIZONTAL) places the
                // ball on the right.
                val gravityX = gravityValue and Gravity.LEFT
                // Gravity.BOTTOM and Gravity.TOP share a bit, so the TOP test is checked first. A
                // BOTTOM gravity fails it because not all of TOP's bits are present.
                val gravityTop = gravityValue and Gravity.TOP
                val gravityBottom = gravityValue and Gravity.BOTTOM
                val maxX: Int = controller.screenWidth
                // maxY is the lowest y at which the whole ball stays on screen, and it bounds the
                // y chosen below.
                val maxY = controller.screenHeight - height
                val offsetTop: Int = controller.navBarHeight
                var x: Int = if (gravityX == Gravity.LEFT) {
                    0
                } else {
                    maxX - width
                }
                var y: Int = if (gravityTop == Gravity.TOP) {
                    0
                } else {
                    if (gravityBottom == Gravity.BOTTOM) {
                        // For example, with screenHeight 2340, height 120 and navBarHeight 80,
                        // bottom gravity gives y 2140 and centre gravity gives 1170 - 60 - 80 =
                        // 1030.
                        controller.screenHeight - height - offsetTop
                    } else {
                        controller.screenHeight / 2 - height / 2 - offsetTop
                    }
                }
                // The offset shifts y after the gravity choice, and the result is then clamped
                // into [0, maxY]. For example, with maxY 2220, y 2140 plus offset 200 is 2340,
                // which is clamped to 2220.
                val margin = config.offset
                if (margin != 0) {
                    y += margin
                }
                if (y < 0) {
                    y = 0
                }
                if (y > maxY) {
                    y = maxY
                }
                windowParams.x = x
                windowParams.y = y
                if (windowManager != null) {
                    // Without a window manager the position is only stored in windowParams.
                    windowManager!!.updateViewLayout(this, windowParams)
                }
            } else {
                snapToEdge(false, isSnapped)
            }
            // Both flags are cleared, so gravity placement happens once. After that, only a
            // configuration change brings the code back into this block.
            needsLayout = false
            configChanged = false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        // Raw screen coordinates are used because the view itself moves with the finger.
        // View-relative coordinates would shift under each move.
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        // Every event, including the first down, goes to the velocity helper, so the fling speed
        // can be read on release.
        velocityTracker.addEvent(event)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = x
                downRawY = y
                lastRawX = x
                lastRawY = y
                isTapCandidate = true
                // A touch cancels any pending auto-hide. running is cleared so that
                // scheduleHide can post the task again after the gesture ends.
                snapRunnable.running = false
                removeCallbacks(snapRunnable)
            }
            MotionEvent.ACTION_MOVE -> {
                // deltaX and deltaY measure from the down point and decide whether this is still a
                // tap. moveX and moveY measure from the previous event and are the step actually
                // applied.
                val deltaX = x - downRawX
                val deltaY = y - downRawY
                val moveX = x - lastRawX
                val moveY = y - lastRawY
                // Once either axis passes the slop the gesture stays a drag until the next down.
                // For example, with a slop of 8, a 5 px wobble is still a tap, while 9 px starts
                // dragging.
                if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                    isTapCandidate = false
                }
                // The last point is updated even while still a tap candidate, so the distance
                // travelled inside the slop is never applied to the ball.
                lastRawX = x
                lastRawY = y
                /**
                 * 更新可移动位置
                 */
                if (!isTapCandidate) {
                    moveBy(moveX, moveY) //移动位置
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // The horizontal velocity is read and stored in velocityX before the helper is
                // reset. snapToEdge reads velocityX later in this release.
                velocityTracker.computeVelocity()
                velocityX = velocityTracker.getVelocityX().toInt()
                velocityTracker.reset()
                // A release on a docked ball brings it fully back on screen at the nearer edge,
                // with animation. For example, with a width of 1080 and a ball 120 wide, the
                // threshold is 480: x -60 goes to 0, and x 1020 goes to 960.
                if (isSnapped) {
                    //unsnap
                    val maxX = MessageUtil.getScreenWidth(
                        context!!
                    )
                    val width = getWidth()
                    val maxSnapThreshold = maxX / 2 - width / 2
                    val dest =
                        if (windowParams.x < maxSnapThreshold) 0 else maxX - width
                    isSnapped = false
                    moveToX(true, dest)
                } else if (isTapCandidate) {
                    //触发控制菜单
                    val manager = controller
                    // The ball position is published here for the menu placement below, which
                    // reads it back through its controller's lastWindowX and lastWindowY.
                    manager.lastWindowX = windowParams.x
                    // The menu is built only when the controller has a window manager to show it
                    // in.
                    manager.lastWindowY = windowParams.y
                    val menuWindowManager = manager.windowManager
                    if (menuWindowManager != null) {
                        // The item list is rebuilt on every tap, so the icons reflect the current
                        // mic and camera state and the recording state.
                        manager.menuItems.clear()
                        val state = manager.uiState
                        val items = ArrayList<MenuItem>()
                        // The extra item appears only when the setting is on, and it is always
                        // first when present.
                        if (CommonUtils.getSettings().isExtraMenuEnabled) {
                            val drawable = MessageUtil.getDrawable(manager.context, R.drawable.ic_float_extra)!!
                            items.add(MenuItem(drawable, R.drawable.bg_float_menu_item) { manager.takeScreenshot() })
                        }
                        items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_pen)!!, R.drawable.bg_float_menu_item) { manager.toggleBrush() })
                        //麦克风图标
                        val micIcon = if (manager.micEnabled.get()) R.drawable.ic_float_mic_on else R.drawable.ic_float_mic_off
                        //摄像头图标
                        val cameraIcon = if (manager.cameraOn.get()) R.drawable.ic_float_camera_on else R.drawable.ic_float_camera_off
                        // Each state adds its own items in a fixed order: start or resume, pause
                        // or stop, mic, home and camera. The order is the order the menu lays them
                        // out in.
                        when (state) {
                            FloatUiState.INITIAL -> {
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, micIcon)!!, R.drawable.bg_float_menu_item) { manager.toggleMic() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_start)!!, R.drawable.bg_float_menu_item) { manager.startRecording() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_home)!!, R.drawable.bg_float_menu_item) { manager.openMainPage() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, cameraIcon)!!, R.drawable.bg_float_menu_item) { manager.toggleCamera() })
                            }
                            FloatUiState.RECORDING -> {
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_pause)!!, R.drawable.bg_float_menu_item) { manager.pauseRecording() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_stop)!!, R.drawable.bg_float_menu_item) { manager.stopRecording() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, micIcon)!!, R.drawable.bg_float_menu_item) { manager.toggleMic() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_home)!!, R.drawable.bg_float_menu_item) { manager.openMainPage() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, cameraIcon)!!, R.drawable.bg_float_menu_item) { manager.toggleCamera() })
                            }
                            FloatUiState.PAUSED -> {
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_start)!!, R.drawable.bg_float_menu_item) { manager.resumeRecording() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, micIcon)!!, R.drawable.bg_float_menu_item) { manager.toggleMic() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_stop)!!, R.drawable.bg_float_menu_item) { manager.stopRecording() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, R.drawable.ic_float_home)!!, R.drawable.bg_float_menu_item) { manager.openMainPage() })
                                items.add(MenuItem(MessageUtil.getDrawable(manager.context, cameraIcon)!!, R.drawable.bg_float_menu_item) { manager.toggleCamera() })
                            }
                        }
                        manager.menuItems.addAll(items)
                        // Old item views are removed before the current list is added, so repeated
                        // taps do not pile up views.
                        manager.menu.menuLayout!!.removeAllViews()
                        //添加菜单项
                        for (item in manager.menuItems) {
                            val menu = manager.menu
                            val itemView = ImageView(menu.context)
                            itemView.setBackgroundResource(item.backgroundRes)
                            itemView.setImageDrawable(item.drawable)
                            menu.menuLayout!!.addView(itemView)
                            // Each view gets a MenuClickListener for its item, which holds the
                            // menu and the item.
                            itemView.setOnClickListener(MenuClickListener(menu, item))
                        }
                        if (manager.menuItems.isNotEmpty()) {
                            val menu = manager.menu
                            // If the menu is already showing, only its item views are replaced,
                            // and it is not positioned or added to the window again.
                            if (!menu.isShowing) {
                                val ballSize = menu.controller.ballView.getSize()
                                menu.ballSize = ballSize
                                val menuWindowParams = menu.windowParams
                                val controller = menu.controller
                                var menuX = controller.lastWindowX
                                menuWindowParams.x = menuX
                                val ballY = controller.lastWindowY
                                val menuSize = menu.menuSize
                                val halfMenu = menuSize / 2
                                menuWindowParams.y = ballY - halfMenu
                                val halfBall = ballSize / 2
                                val screenWidth = controller.screenWidth
                                val screenHeight = controller.screenHeight
                                // menuY starts at the ball's vertical centre. The chosen row then
                                // aligns the menu's top, centre or bottom with the ball.
                                var menuY = ballY + halfBall
                                //根据悬浮球所在位置确定菜单展开方向
                                val position: Int
                                // The screen is split into horizontal thirds. A ball in the left
                                // third opens the menu at x 0, a ball in the right third opens it
                                // against the right edge, and a ball in the middle centres it on
                                // the ball. The numbers follow a keypad layout: 1 to 3 on the top
                                // row, 4 to 6 in the middle, 7 to 9 on the bottom.
                                if (menuX <= screenWidth / 3) {
                                    // Top row: the menu's top lines up with the ball's top. Middle
                                    // row: the menu is centred on the ball's centre. Bottom row:
                                    // the menu's bottom lines up with the ball's bottom.
                                    if (menuY <= halfMenu) {
                                        menuY -= halfBall
                                        position = 1
                                        menuX = 0
                                    } else if (menuY <= screenHeight - halfMenu) {
                                        position = 4
                                        menuX = 0
                                        menuY -= halfMenu
                                    } else {
                                        position = 7
                                        menuX = 0
                                        menuY = menuY - menuSize + halfBall
                                    }
                                } else if (menuX < screenWidth * 2 / 3) {
                                    // The middle column centres the menu horizontally on the
                                    // ball's centre.
                                    menuX = menuX + halfBall - halfMenu
                                    if (menuY <= halfMenu) {
                                        menuY -= halfBall
                                        position = 2
                                    } else if (menuY <= screenHeight - halfMenu) {
                                        position = 5
                                        menuY -= halfMenu
                                    } else {
                                        position = 8
                                        menuY = menuY - menuSize + halfBall
                                    }
                                } else {
                                    // For example, with screenWidth 1080, a ball 120 wide at x 960
                                    // and y 1110, and menuSize 600, the ball is in the right
                                    // third. menuX becomes 480 and menuY is 1170. That is within
                                    // 2340 - 300, so the result is position 6 with menuY 870.
                                    menuX = screenWidth - menuSize
                                    if (menuY <= halfMenu) {
                                        menuY -= halfBall
                                        position = 3
                                    } else if (menuY <= screenHeight - halfMenu) {
                                        position = 6
                                        menuY -= halfMenu
                                    } else {
                                        position = 9
                                        menuY = menuY - menuSize + halfBall
                                    }
                                }
                                menuWindowParams.x = menuX
                                menuWindowParams.y = menuY
                                menu.position = position
                                val menuParams = menu.menuLayout!!.layoutParams as FrameLayout.LayoutParams
                                val iconParams = menu.iconView!!.layoutParams as FrameLayout.LayoutParams
                                // The icon and the item layout are pinned to the corner or side
                                // that faces the ball. The arc spans 90 degrees at corners, 180 at
                                // edges and 360 in the centre.
                                when (position) {
                                    1 -> {
                                        iconParams.gravity = Gravity.LEFT or Gravity.TOP
                                        menuParams.gravity = Gravity.LEFT or Gravity.TOP
                                        menu.menuLayout!!.setArc(0.0f, 90.0f, position)
                                    }
                                    2 -> {
                                        iconParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                                        menuParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                                        menu.menuLayout!!.setArc(0.0f, 180.0f, position)
                                    }
                                    3 -> {
                                        iconParams.gravity = Gravity.RIGHT or Gravity.TOP
                                        menuParams.gravity = Gravity.RIGHT or Gravity.TOP
                                        menu.menuLayout!!.setArc(90.0f, 180.0f, position)
                                    }
                                    4 -> {
                                        iconParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                                        menuParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                                        // The 270 to 450 range covers the same half turn as 270
                                        // through 360 and then 0 to 90. It crosses zero without a
                                        // wrap-around value.
                                        menu.menuLayout!!.setArc(270.0f, 450.0f, position)
                                    }
                                    5 -> {
                                        iconParams.gravity = Gravity.CENTER
                                        menuParams.gravity = Gravity.CENTER
                                        menu.menuLayout!!.setArc(0.0f, 360.0f, position)
                                    }
                                    6 -> {
                                        iconParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                                        menuParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                                        menu.menuLayout!!.setArc(90.0f, 270.0f, position)
                                    }
                                    7 -> {
                                        iconParams.gravity = Gravity.LEFT or Gravity.BOTTOM
                                        menuParams.gravity = Gravity.LEFT or Gravity.BOTTOM
                                        menu.menuLayout!!.setArc(270.0f, 360.0f, position)
                                    }
                                    8 -> {
                                        iconParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                                        menuParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                                        menu.menuLayout!!.setArc(180.0f, 360.0f, position)
                                    }
                                    9 -> {
                                        iconParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
                                        menuParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
                                        menu.menuLayout!!.setArc(180.0f, 270.0f, position)
                                    }
                                    else -> {}
                                }
                                // The layout params are assigned again so that the gravity changes
                                // made above take effect.
                                menu.iconView!!.layoutParams = iconParams
                                menu.menuLayout!!.layoutParams = menuParams
                                menu.updateMenuState(menu.menuState)
                                // isShowing is set only after the menu has been added, so a later
                                // tap while it is open skips this placement block.
                                menuWindowManager.addView(menu, menu.windowParams)
                                menu.isShowing = true
                            }
                        }
                    }
                } else {
                    //触发贴边吸收
                    snapToEdge(true, false)
                }
                /**
                 * 恢复状态
                 */
                velocityX = 0
            }
            else -> {}
        }
        // After its own handling the event is still passed to FrameLayout's default handling, and
        // that result is returned.
        return super.onTouchEvent(event)
    }

    /**
     * 滚动结束后预约隐藏
     */
    override fun finishScroll() {
        // This override runs scheduleHide, so a hide can be queued once an animated move has
        // ended. The animated branch of moveToX does not schedule the hide itself.
        scheduleHide()
    }

    /**
     * 预约隐藏
     */
    fun scheduleHide() {
        // It does nothing when docking is disabled, when the ball is already docked, or when the
        // ball is not attached.
        if (edgeSnapEnabled && !isSnapped && isAttached) {
            // running keeps at most one hide task pending. It is cleared on touch-down, and
            // in detach, when the task is removed.
            if (!snapRunnable.running) {
                // The hide fires 1500 ms after the last call that posted it. A touch-down in the
                // meantime removes it.
                postDelayed(snapRunnable, 1500)
                snapRunnable.running = true
            }
        }
    }

    /**
     * 气泡在Handler中的Post方法
     */
    override fun postFrame(what: Runnable): Boolean {
        // Frames are posted on this view's message queue, so scroll steps run on the UI thread
        // that owns the view.
        return post(what)
    }


    /**
     * 从[WindowManager]中移除悬浮球
     */
    fun detach(windowManager: WindowManager) {
        //获取从外部传进来的WindowManager
        this.windowManager = windowManager
        // The pending hide task is removed first, so it cannot run against a view that is no
        // longer in a window.
        if (isAttached) {
            snapRunnable.running = false
            removeCallbacks(snapRunnable)
            // An Activity context gets the synchronous removal. Other contexts use the normal
            // removeView.
            if (context is Activity) {
                this@BallView.windowManager?.removeViewImmediate(this)
            } else {
                this@BallView.windowManager?.removeView(this)
            }
            isAttached = false
        }
    }

    /**
     * 悬浮球贴边回弹功能
     */
    fun snapToEdge(animate: Boolean, forceDock: Boolean) {
        // The ball goes to the side its x is nearer. It is docked half off-screen when forced,
        // when flung fast enough toward that side, or when it already sticks out past that edge.
        val screenWidth = MessageUtil.getScreenWidth(
            context!!
        )
        val width = getWidth()
        val maxSnapThreshold = screenWidth / 2 - width / 2
        val velocityThreshold: Int = velocityTracker.getFlingVelocity()
        if (windowParams.x < maxSnapThreshold) {
            this.isSnapped =
                forceDock || abs(velocityX) > velocityThreshold && velocityX < 0 || windowParams.x < 0
            val destination = if (this.isSnapped) -width / 2 else 0
            if (this.isSnapped) {
                snapX = destination
            }
            moveToX(animate, destination)
        } else {
            this.isSnapped =
                forceDock || abs(velocityX) > velocityThreshold && velocityX > 0 || windowParams.x > screenWidth - width
            // On the right side, docking goes to screenWidth - width/2 (1020 in the example) and
            // the plain edge is screenWidth - width (960).
            val destination =
                if (this.isSnapped) screenWidth - width / 2 else screenWidth - width
            if (this.isSnapped) {
                // snapX is recorded only when docking, so onMeasure can detect a later move away
                // from the dock.
                snapX = destination
            }
            moveToX(animate, destination)
        }
    }

    /**
     * 移动到x
     */
    fun moveToX(animate: Boolean, destX: Int) {
        // Alongside the x move, y is pulled back into the area below the status bar height, so a
        // ball above or below the screen returns fully on screen.
        val statusBarHeight = MessageUtil.getStatusBarHeight(
            context!!
        )
        val screenHeight = MessageUtil.getScreenHeight(
            context!!
        ) - statusBarHeight
        val height = getHeight()
        var destY = 0
        if (windowParams.y < 0) {
            destY = -windowParams.y
        } else {
            val maxTop = screenHeight - height
            if (windowParams.y > maxTop) {
                // For example, with screen height 2340 and status bar 60, the usable height is
                // 2280. A ball 120 tall at y 2200 has maxTop 2160, so destY is -40.
                destY = maxTop - windowParams.y
            }
        }
        /**
         * 动画时按X轴距离计算时长
         */
        if (animate) {
            // x and destY are passed as offsets from the current position, not as destinations.
            val x = destX - windowParams.x
            val defaultDuration =
                (abs(x) * 1.0f / 800 * 250).toInt()
            scroller.startScroll(x, destY, defaultDuration)
        } else {
            // The jump happens at once, so the hide is scheduled here. The animated branch relies
            // on finishScroll for that.
            moveBy(destX - windowParams.x, destY)
            scheduleHide()
        }
    }

    /**
     * 移动位置
     */
    fun moveBy(dx: Int, dy: Int) {
        //获取x轴数据
        val x = windowParams.x
        //获取y轴数据
        val y = windowParams.y
        // The change is relative to the current window position, and it is kept in windowParams
        // even when there is no window manager to apply it.
        windowParams.x = x + dx  //改变x轴
        windowParams.y = y + dy  //改变y轴
        if (windowManager != null) {
            //更新布局
            windowManager!!.updateViewLayout(this, windowParams)
        }
    }


    /**
     * Three children are stacked in the frame: the centred text, the centred icon and the red dot.
     * All three are added here, and the uiState setter decides which of them are visible.
     */
    private fun initBall() {
        textView = TextView(getContext())
        //设置白色
        ViewUtils.setTextColorRes(
            textView!!,
            R.color.white
        )
        //显示文字
        textView!!.setText(currentText)
        //创建FrameLayout的LayoutParams
        val textLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textLayoutParams.gravity = Gravity.CENTER
        //设置文字的位置属性
        textView!!.setLayoutParams(textLayoutParams)
        // The size value is passed to CommonUtils.setTextSize, which decides its unit.
        val textSize = 12
        CommonUtils.setTextSize(
            textView!!,
            textSize
        )
        //将textView添加到悬浮球中
        this.addView(textView)
        imageView = ImageView(getContext())
        //设置悬浮球图标
        imageView!!.setImageDrawable(config.icon)
        //创建FrameLayout的LayoutParams
        val imageLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //设置图标的位置属性(中心)
        imageLayoutParams.gravity = Gravity.CENTER
        imageView!!.setLayoutParams(imageLayoutParams)
        this.addView(imageView)


        // The dot sits in the top end corner, inset by 10 dp from the top and 6 dp from the right.
        redPointView = RedPointView(getContext()!!)
        val redPointParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        redPointParams.gravity = Gravity.TOP or Gravity.END
        redPointParams.topMargin = ViewUtils.dip(
            this,
            10
        )
        redPointParams.rightMargin = ViewUtils.dip(
            this,
            6
        )
        redPointView!!.setLayoutParams(redPointParams)
        this.addView(redPointView)
    }

    /**
     * scheduleHide, the hide task and detach all check this flag. The code shown here only clears
     * it, in detach.
     */
    @JvmField
    var isAttached //标志悬浮球是否关联
            = false

    /**
     * The menu placement reads the ball's size through this method to centre and align the menu.
     */
    fun getSize(): Int {
        return size
    }

}
