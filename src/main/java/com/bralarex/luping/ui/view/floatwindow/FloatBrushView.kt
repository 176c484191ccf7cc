/*
 * Builds a full-screen transparent overlay that holds a drawing board, a draggable toolbar and a
 * bottom settings sheet for pen color and size. One touch listener on the toolbar drags it once a
 * touch has lasted more than 150 ms. For quick taps, the same listener picks pen, undo, reset or
 * the rest of the bar by the tap's x position. The sheet stages a color in drawColor and a size in
 * the seek bar, and only its confirm button copies both into the drawing board. As a ScrollTarget
 * it runs a scroller's frames on this view and shifts the toolbar by each step, and on a
 * configuration change it picks an edge target and moves the toolbar there.
 */
package com.bralarex.luping.ui.view.floatwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.view.ViewUtils.onClick
import app.floatwindow.control.BrushColorSelectViews
import app.floatwindow.control.FloatWindowController
import app.floatwindow.control.ScrollTarget
import app.overlay.camera.VelocityHelper
import app.recorder.core.ui.widget.slider.RangeChangeListener
import app.ui.layout.MessageUtil
import com.bralarex.luping.R
import com.bralarex.luping.ui.view.drawboard.DrawBoardView
import com.bralarex.luping.ui.view.seekbar.RangeSeekBar
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import app.util.CommonUtils.createLayoutParams
import app.util.CommonUtils.dpToPxHeight
import app.util.CommonUtils.dpToPxWidth
import app.util.CommonUtils.getDefaultLayoutParams
import app.util.CommonUtils.log
import app.util.CommonUtils.screenHeightPx
import app.util.CommonUtils.screenWidthPx
import app.util.CommonUtils.drawableToBitmap
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs

/**
 * Takes the controller that owns the brush ball, the brush visibility flag, a window manager and
 * the brushView that the close button removes. Every view is built in init, so each lateinit view
 * below is set before any method can run.
 */
@SuppressLint("ViewConstructor")
class FloatBrushView(val ctx: Context, private var controller: FloatWindowController) : FrameLayout(ctx), ScrollTarget {

    /**
     * Square drawing surface. Undo, reset and close edit its canvas and step lists directly.
     */
    lateinit var drawBoardView: DrawBoardView

    /**
     * Full-size layer above everything else. It stays GONE until showSettingSheet(true), and a tap
     * on its transparent area closes the sheet.
     */
    lateinit var sheetLayout: View
    /**
     * Bottom panel inside sheetLayout; the slide-in and slide-out animations run on it.
     */
    lateinit var sheetContentLayout: View

    /**
     * Fed every toolbar touch event and read and reset on each finger lift. Its flingVelocity is
     * the threshold onConfigurationChanged compares against.
     */
    private val velocityTracker: VelocityHelper = VelocityHelper(ctx)
    private val touchSlop = ViewConfiguration.get(ctx).scaledTouchSlop

    /**
     * Window layout params from getDefaultLayoutParams. Init sizes them to the full screen,
     * onLayout copies their x and y to the controller, and onConfigurationChanged reads them to
     * place the toolbar.
     */
    @JvmField
    val layoutParams = getDefaultLayoutParams(ctx)

    lateinit var toolbarView: View

    /**
     * The close button sets this on controller.brushView before removing that view from the
     * window.
     */
    @JvmField
    var windowManager: WindowManager? = null
    /**
     * Checked before removal so a view not in the window is not removed, and cleared once it is
     * removed.
     */
    @JvmField
    var isAddedToWindow = false

    /**
     * Raw screen coordinates of the current toolbar gesture. The down values fix where it started,
     * and the last values are updated on every move so each move applies only the step since the
     * previous event.
     */
    var downRawX = 0
    var downRawY = 0
    var lastRawX = 0
    var lastRawY = 0
    private var downTime = 0L
    /**
     * X speed of the last finger lift, used by onConfigurationChanged in its edge-snap test.
     */
    private var flingVelocityX = 0

    /**
     * Set by onConfigurationChanged when it places the toolbar half past a screen edge.
     */
    private var isSnapped = false

    /**
     * Color picked in the sheet. It starts equal to the first swatch so that swatch is marked when
     * the sheet is built, and reaches drawBoardView.paintColor only on confirm.
     */
    var drawColor = Color.parseColor("#FF4F4F")

    /**
     * One entry per swatch, filled by colorChooserLayout and used to move the selection marks
     * between swatches.
     */
    val colorsChooseViews = ArrayList<BrushColorSelectViews>()

    lateinit var penImageView: ImageView
    lateinit var undoImageView: ImageView
    lateinit var resetImageView: ImageView
    lateinit var closeImageView: ImageView

    lateinit var penSizeView: TextView
    lateinit var rangeSeekBar: RangeSeekBar

    init {
        setBackgroundColor(Color.TRANSPARENT)

        // The window is sized to the full screen so the overlay covers it.
        layoutParams.width = screenWidthPx(this@FloatBrushView, 1.0f)
        layoutParams.height = screenHeightPx(this@FloatBrushView, 1.0f)

        drawBoardView = DrawBoardView(context)
        drawBoardView.paintColor = drawColor
        // The square's side is the larger screen dimension, so the board covers the screen in
        // either orientation; a 1080 by 2340 screen gives a 2340 by 2340 board.
        drawBoardView.layoutParams = FrameLayout.LayoutParams(Math.max(screenWidthPx(this@FloatBrushView, 1.0f), screenHeightPx(this@FloatBrushView, 1.0f)), Math.max(screenWidthPx(this@FloatBrushView, 1.0f), screenHeightPx(this@FloatBrushView, 1.0f))).apply {
            margin = 0
        }
        addView(drawBoardView)

        //功能图标现在开始加入视图
        toolbarView = ctx.UI {
            linearLayout {
                backgroundResource = R.drawable.bg_float_layout
                isFocusable = true
                isFocusableInTouchMode = true
                // A single listener on the whole bar both drags it and dispatches taps. Returning
                // true claims every event it receives, so the icons below are told apart only by x
                // position.
                setOnTouchListener { view, motionEvent ->
                    val action = motionEvent.action

                    var currentRawX = motionEvent!!.rawX.toInt()
                    var currentRawY = motionEvent.rawY.toInt()

                    // Every event, down included, feeds the tracker so the lift can compute the
                    // gesture's speed.
                    velocityTracker.addEvent(motionEvent)

                    when (action) {
                        MotionEvent.ACTION_DOWN -> {

                            lastRawX = currentRawX
                            lastRawY = currentRawY

                            downRawX = currentRawX
                            downRawY = currentRawY

                            // Wall-clock down time separates taps, under 150 ms, from drags, over
                            // 150 ms.
                            downTime = Date().time
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val xDiff = currentRawX - downRawX
                            val yDiff = currentRawY - downRawY

                            // dx and dy are the step since the previous event, not since down,
                            // because moveToolbar adds them to the current margins.
                            val dx = currentRawX - lastRawX
                            val dy = currentRawY - lastRawY

                            if (abs(xDiff) > touchSlop || abs(yDiff) > touchSlop) {
                            }

                            // The last position is updated even when the move below is skipped, so
                            // finger travel in the first 150 ms is dropped rather than applied
                            // later in one jump.
                            lastRawX = currentRawX
                            lastRawY = currentRawY

                            val moveDurationTime = Date().time - downTime

                            if (moveDurationTime > 150) {
                                moveToolbar(dx, dy)
                            }
                        }
                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL -> {

                            // x is relative to this bar, which is what the cumulative icon widths
                            // below are measured in.
                            val currentX = motionEvent!!.x.toInt()
                            val currentY = motionEvent.y.toInt()

                            // Velocity is taken and the tracker reset on every lift, so the next
                            // gesture starts with no samples.
                            velocityTracker.computeVelocity()
                            flingVelocityX = velocityTracker.velocityX.toInt()
                            velocityTracker.reset()

                            val touchDurationTime = Date().time - downTime

                            // a short tap picks the icon under the finger
                            if (touchDurationTime < 150) {
                                // Icons run left to right, so cumulative widths mark their bounds.
                                // With 120 px icons, x = 150 fails the pen test and falls under
                                // 240, the undo bound.
                                if (currentX < penImageView.width) {
                                    showSettingSheet(true)
                                } else if (currentX < penImageView.width + undoImageView.width) {
                                    // undo: drop the last step and redraw the rest
                                    if (!drawBoardView.drawSteps.isEmpty()) {
                                        // The canvas holds drawn pixels, so dropping a step from
                                        // the list alone cannot undo it. The canvas is wiped with
                                        // CLEAR, the last step removed and the rest replayed in
                                        // order. With no steps the tap does nothing.
                                        drawBoardView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                                        drawBoardView.drawSteps.removeLast()
                                        for (step in drawBoardView.drawSteps) {
                                            step.draw(drawBoardView.canvas)
                                        }
                                        drawBoardView.invalidate()
                                        // The flag is set only after a real undo, never on an
                                        // empty list.
                                        drawBoardView.isUndone = true
                                    }
                                } else if (currentX < penImageView.width + undoImageView.width + resetImageView.width) {
                                    // Reset wipes the pixels and both step lists, so no earlier
                                    // step is left to replay.
                                    drawBoardView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                                    drawBoardView.drawSteps.clear()
                                    drawBoardView.cachedSteps.clear()
                                    drawBoardView.invalidate()
                                } else {
                                    // Any tap past the reset icon's bound, on the divider or the
                                    // close area, closes the sheet.
                                    showSettingSheet(false)
                                }
                            }

                            // flingVelocityX is cleared at the end of every gesture.
                            flingVelocityX = 0
                        }
                    }

                    true
                }

                penImageView = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    imageResource = R.drawable.ic_float_pen
                }.lparams(matchParent, matchParent, 1f)

                undoImageView = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    imageResource = R.drawable.ic_float_redo
                }.lparams(matchParent, matchParent, 1f)

                resetImageView = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    imageResource = R.drawable.ic_float_reset
                }.lparams(matchParent, matchParent, 1f)

                // A 1 px divider between the editing icons and the close icon, inset top and
                // bottom by 2.5% of the screen width.
                view {
                    backgroundColor = Color.parseColor("#40ffffff")
                }.lparams(width = 1, height = matchParent) {
                    verticalMargin = screenWidthPx(this@FloatBrushView, 0.025f)
                }

                closeImageView = imageView {
                    scaleType = ImageView.ScaleType.CENTER
                    // Close removes the brush overlay only while controller.brushVisible is set;
                    // the drawing is cleared in either case.
                    onClick(this) {
                        val brushBall = controller.brushBallView
                        if (controller.brushVisible.get()) {

                            log("悬浮窗", "隐藏画笔")

                            val windowManager = controller.windowManager
                            if (windowManager != null) {
                                controller.brushView.windowManager = windowManager
                                if (controller.brushView.isAddedToWindow) {
                                    // An Activity context uses removeViewImmediate and any other
                                    // context uses removeView. Both are skipped when there is no
                                    // window manager or the view was never added.
                                    if (controller.brushView.context is Activity) {
                                        controller.brushView.windowManager?.removeViewImmediate(controller.brushView)
                                    } else {
                                        controller.brushView.windowManager?.removeView(controller.brushView)
                                    }
                                    controller.brushView.isAddedToWindow = false
                                }
                            }

                            // Resetting the ball image and clearing the visible flag means a
                            // second close skips the removal.
                            brushBall.backgroundResource = R.drawable.ic_float_ball
                            controller.brushVisible.set(false)
                        }

                        drawBoardView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        drawBoardView.drawSteps.clear()
                        drawBoardView.cachedSteps.clear()
                        drawBoardView.invalidate()

                    }
                    imageResource = R.drawable.ic_float_close
                }.lparams(matchParent, matchParent, 1f)

            }
        }.view

        //添加图标结束
        toolbarView.layoutParams = FrameLayout.LayoutParams(screenWidthPx(this@FloatBrushView, 0.5f), screenWidthPx(this@FloatBrushView, 0.12f)).apply {
            // The toolbar is half the screen width wide and 12% of it tall, starting 5% of the
            // width from the left and 5% of the height from the top. moveToolbar later edits these
            // margins.
            leftMargin = screenWidthPx(this@FloatBrushView, 0.05f)
            topMargin = screenHeightPx(this@FloatBrushView, 0.05f)
        }
        addView(toolbarView)

        //设置画笔
        sheetLayout = ctx.UI {
            relativeLayout {

                backgroundColor = Color.parseColor("#00000000")
                // Taps on the empty area around the panel close the sheet.
                onClick(this) {
                    showSettingSheet(false)
                }

                sheetContentLayout = verticalLayout {
                    backgroundResource = R.drawable.bg_settings_dialog
                    this.layoutParams = createLayoutParams(this, screenWidthPx(this@FloatBrushView, 1.0f), dpToPxHeight(347))

                    relativeLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            imageResource = R.drawable.ic_map_dialog_close
                            onClick(this) {
                                showSettingSheet(false)
                            }
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = dpToPxHeight(22)
                            alignParentLeft()
                        }

                        textView {
                            text = "画笔设置"
                            textColor = Color.WHITE
                            textSize = 18f
                            gravity = Gravity.CENTER
                        }.lparams(width = matchParent, height = wrapContent) {
                            centerInParent()
                        }

                        textView {
                            backgroundResource = R.drawable.bg_complete_dialog_btn
                            textColor = Color.WHITE
                            textSize = 14f
                            gravity = Gravity.CENTER
                            text = "确认"
                            onClick(this) {
                                showSettingSheet(false)

                                // Confirm is the only place the staged color and seek-bar size
                                // reach the board. Closing the sheet any other way keeps the
                                // board's old values.
                                drawBoardView.paintColor = drawColor
                                drawBoardView.lineStrokeWidth = rangeSeekBar.leftSeekBar.progressValue
                            }
                        }.lparams(width = dpToPxWidth(64), height = dip(32)) {
                            rightMargin = dpToPxWidth(18)
                            alignParentRight()
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dpToPxHeight(21)
                    }

                    verticalLayout {

                        backgroundResource = R.drawable.bg_dialog_item_title
                        gravity = Gravity.LEFT

                        textView {
                            text = "画笔颜色"
                            textColor = Color.WHITE
                            textSize = 16f
                            gravity = Gravity.CENTER
                        }.lparams(width = wrapContent, height = wrapContent) {
                            topMargin = dpToPxHeight(20)
                            leftMargin = dpToPxWidth(15)
                        }

                        // Cleared before the six swatches are added, so the list holds only this
                        // sheet's entries.
                        colorsChooseViews.clear()

                        linearLayout {
                            colorChooserLayout(Color.parseColor("#FF4F4F"))
                            colorChooserLayout(Color.parseColor("#F5A623"))
                            colorChooserLayout(Color.parseColor("#50E3C2"))
                            colorChooserLayout(Color.parseColor("#444444"))
                            colorChooserLayout(Color.parseColor("#009CF6"))
                            colorChooserLayout(Color.parseColor("#B8E986"))
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dpToPxWidth(20)
                            bottomMargin = dpToPxWidth(30)
                        }

                        view {
                            backgroundColor = 0x30FFFFFF

                        }.lparams(width = matchParent, height = 1)

                        textView {
                            text = "画笔大小"
                            textColor = Color.WHITE
                            textSize = 16f
                        }.lparams(width = wrapContent, height = wrapContent) {
                            topMargin = dpToPxHeight(20)
                            leftMargin = dpToPxWidth(15)
                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            rangeSeekBar = ankoView({ RangeSeekBar(it) }, theme = R.style.PenSizeSeekBarTheme) {

                                val progressColorHex = Color.parseColor("#60F4F5F8")
                                setProgressDefaultColor(progressColorHex)
                                val hex = Color.parseColor("#0079FF")
                                setProgressColor(hex)
                                // Size runs from 1 to 24 in steps of the bar's defaultStep, and
                                // only the left thumb is read.
                                setRange(1f, 24f, defaultStep.toFloat())
                                setSeekBarMode(1)
                                leftSeekBar.apply {
                                    // The thumb is sized before its bitmap is made, because
                                    // drawableToBitmap renders at that size; a non-positive size
                                    // throws.
                                    thumbWidth = dpToPxWidth(18)
                                    thumbHeight = dpToPxWidth(18)
                                    if (thumbWidth <= 0 || thumbHeight <= 0) {
                                        throw  IllegalArgumentException("please set thumbWidth and thumbHeight first!")
                                    }
                                    val resources = resources()
                                    // The thumb bitmap is set only when resources() returns a
                                    // value.
                                    if (resources != null) {
                                        resourceId = R.drawable.seekbar_look_thumb
                                        thumbDrawable = drawableToBitmap(thumbWidth, thumbHeight, resources.getDrawable(R.drawable.seekbar_look_thumb, null))
                                    }
                                }

                                setOnRangeChangedListener(object : RangeChangeListener {
                                    override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                                    }

                                    override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                                    }

                                    override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                                        // Shows the left value cut to a whole number, so 7.8 reads
                                        // 7. The board's width changes only on confirm.
                                        penSizeView.text = leftValue.toInt().toString()
                                    }
                                })
                            }.lparams(width = wrapContent, height = wrapContent) {
                                weight = 1f
                            }

                            penSizeView = textView {
                                // Placeholder text until the seek bar reports a value.
                                text = "2"
                                textColor = 0x64FFFFFF
                                textSize = 14f
                                gravity = Gravity.CENTER
                            }.lparams(width = wrapContent, height = wrapContent) {
                                leftMargin = dpToPxWidth(5)
                                bottomMargin = dpToPxWidth(6)
                            }

                        }.lparams(width = matchParent, height = wrapContent) {
                            val margin = dpToPxWidth(15)
                            leftMargin = margin
                            rightMargin = margin
                            topMargin = dpToPxWidth(20)
                            bottomMargin = dpToPxWidth(25)
                        }

                    }.lparams(width = matchParent, height = wrapContent) {
                        horizontalMargin = dpToPxWidth(16)
                        verticalMargin = dpToPxHeight(24)
                    }

                }.lparams(width = matchParent, height = wrapContent) {
                    // The panel sits at the bottom of the full-size layer, which is where the
                    // slide animations move it.
                    alignParentBottom()
                    alignParentLeft()
                }
            }
        }.view

        sheetLayout.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        addView(sheetLayout)
        sheetLayout.visibility = View.GONE
    }


    /**
     * Adds one weighted cell holding an 18 dp outlined ring and a 14 dp filled dot in the given
     * color. It registers both views in colorsChooseViews and marks them when the color equals
     * drawColor at build time. Tapping the cell stores the color in drawColor, hides every
     * swatch's views and then shows this one's.
     */
    private fun _LinearLayout.colorChooserLayout(color: Int) {
        linearLayout {

            // lateinit lets the click handler, which is attached before these views exist, refer
            // to them. The handler runs only on a tap, after both are set.
            lateinit var ringView: View

            linearLayout {
                lateinit var dotView: View
                onClick(this) {
                    drawColor = color
                    colorsChooseViews.forEach {
                        (it.innerView).visibility = View.INVISIBLE
                        (it.outerView).visibility = View.INVISIBLE
                    }
                    (dotView).visibility = View.VISIBLE
                    (ringView).visibility = View.VISIBLE
                }

                ringView = view {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setStroke(dip(1), color)
                    }
                }.lparams(width = dip(18), height = dip(18))

                dotView = view {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(color)
                    }
                }.lparams(width = dip(14), height = dip(14))

                // Constructor order is color, then dot, then ring.
                colorsChooseViews.add(BrushColorSelectViews(color, dotView, ringView))

                if (color == drawColor) {
                    dotView.visibility = View.VISIBLE
                    ringView.visibility = View.VISIBLE
                } else {
                    dotView.visibility = View.INVISIBLE
                    ringView.visibility = View.INVISIBLE
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER
            }
        }.lparams(width = wrapContent, height = wrapContent) {
            weight = 1f
        }
    }

    /**
     * post and removeCallbacks run the scroller's frame callbacks through this view's UI-thread
     * queue, and the Boolean reports whether the queue accepted or removed the callback.
     */
    override fun postFrame(r: Runnable?): Boolean {
        return post(r)
    }

    override fun removeFrame(r: Runnable?): Boolean {
        return removeCallbacks(r)
    }

    /**
     * A scroll end needs no work here, because each step already moved the toolbar.
     */
    override fun finishScroll() {
    }

    /**
     * Shifts the toolbar by the step between two scroll positions, e.g. from (1080, 2340) to
     * (2340, 1080) moves it by (1260, -1260).
     */
    override fun onScrollMoved(prevX: Int, prevY: Int, currX: Int, currY: Int) {
        val offsetX = currX - prevX
        val offsetY = currY - prevY
        moveToolbar(offsetX, offsetY)
    }

    /**
     * Once the controller refreshes its screen size and shows the ball, this picks an x target,
     * clamps y and moves the toolbar by both offsets.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        controller.updateScreenSize()
        controller.showBall()

        val screenWidth = MessageUtil.getScreenWidth(context!!)

        val brushViewWidth = width
        val brushViewHalfWidth = brushViewWidth / 2

        // targetX is an absolute target x. The move at the end applies the difference from the
        // current x. For example, with a 1080 px screen and a 200 px width the midpoint is 440. A
        // window at x=900 that does not snap right targets 880 and moves by -20.
        var targetX = (screenWidth / 2) - brushViewHalfWidth
        val flingVelocity = velocityTracker.flingVelocity.toInt()
        val windowX = layoutParams.x
        // Positions at or right of the midpoint go to the right side. Since && binds tighter than
        // ||, they snap half off the edge when flung right faster than flingVelocity or when
        // already past the right edge. With a 1080 px screen, a 200 px width and no fling, x = 600
        // targets 880 and moves by +280.
        if (windowX >= targetX) {
            val toRight = Math.abs(flingVelocityX) > flingVelocity && flingVelocityX > 0 || windowX > screenWidth - brushViewWidth
            isSnapped = toRight
            targetX = if (toRight) {
                screenWidth - brushViewHalfWidth
            } else {
                screenWidth - brushViewWidth
            }
        } else {
            // The left side mirrors this. A left fling or a negative x targets minus half the
            // width, putting half the view off screen; otherwise the target is 0.
            val toLeft = Math.abs(flingVelocityX) > flingVelocity && flingVelocityX < 0 || windowX < 0
            isSnapped = toLeft
            targetX = if (toLeft) {
                0 - brushViewHalfWidth
            } else {
                0
            }
        }

        // Y is only pulled back inside the height below the status bar, and deltaY stays 0 inside
        // it. With 2000 px usable, a 400 px height and y = 1800, deltaY is -200.
        var deltaY = 0
        val statusbarHeight = MessageUtil.getStatusBarHeight(context!!)
        val screenHeight = MessageUtil.getScreenHeight(context!!) - statusbarHeight

        val windowHeight = height

        if (layoutParams.y < 0) {
            deltaY = 0 - layoutParams.y
        } else if (layoutParams.y > screenHeight - windowHeight) {
            deltaY = screenHeight - windowHeight - layoutParams.y
        }

        moveToolbar(targetX - layoutParams.x, deltaY)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Copies the window position to the controller after every layout pass.
        controller.brushX = layoutParams.x
        controller.brushY = layoutParams.y
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    /**
     * Adds the step to the toolbar's current left and top margins and reassigns the params to
     * request a new layout. Right and bottom margins become 0, missing margins count as 0, and no
     * bound is applied to the result.
     */
    fun moveToolbar(dx: Int, dy: Int) {
        val leftMargin = ((toolbarView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + dx
        val topMargin = ((toolbarView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + dy
        toolbarView.layoutParams = (toolbarView.layoutParams as FrameLayout.LayoutParams).apply {
            setMargins(leftMargin, topMargin, 0, 0)
        }
    }


    /**
     * Opening disables drawing, shows the layer, switches the pen icon, loads the board's size and
     * color into the controls and slides the panel in. Closing reverses the icon and drawing state
     * and slides the panel out.
     */
    fun showSettingSheet(show: Boolean) {
        if (show) {
            drawBoardView.drawEnabled = false
            sheetLayout.visibility = View.VISIBLE
            penImageView.imageResource = R.drawable.ic_float_pen_pressed
            // Seek bar and swatch marks are loaded from the board, not from staged values, so an
            // unconfirmed pick from an earlier opening is not shown.
            rangeSeekBar.setProgress(drawBoardView.lineStrokeWidth)

            colorsChooseViews.forEach {
                val colorValue = (it.color)
                if (colorValue == drawBoardView.paintColor) {
                    (it.innerView).visibility = View.VISIBLE
                    (it.outerView).visibility = View.VISIBLE
                } else {
                    (it.innerView).visibility = View.INVISIBLE
                    (it.outerView).visibility = View.INVISIBLE
                }
            }

            val animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.activity_bottom_in)
            sheetContentLayout.startAnimation(animation)
        } else {
            // Drawing is turned back on as soon as closing starts, though the layer itself goes
            // GONE only when the exit animation ends.
            drawBoardView.drawEnabled = true
            penImageView.imageResource = R.drawable.ic_float_pen
            val animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.activity_bottom_out)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(anim: Animation?) {
                }

                override fun onAnimationEnd(anim: Animation?) {
                    sheetLayout.visibility = View.GONE
                }

                override fun onAnimationStart(anim: Animation?) {
                }

            })
            sheetContentLayout.startAnimation(animation)
        }
    }
}
