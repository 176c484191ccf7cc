package com.bralarex.luping.ui.view.floatwindow.menu

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import app.floatwindow.control.ScrollTarget
import app.overlay.menu.MenuRunnable
import app.overlay.camera.ScrollRunnable
import app.util.CommonUtils
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

class MenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs), ScrollTarget {
    private var startAngle = 0f
    private var endAngle = 0f
    private var radius = 0
    private val padding = 5
    var expand = false
    @JvmField
    var animating = false
    private var centerX = 0
    private var centerY = 0
    private var position = 1
    private val scroller = ScrollRunnable(this)
    var childSize = 0

    private fun getLayoutSize(): Int {
        radius = computeRadius(
            abs(endAngle - startAngle),
            childCount,
            childSize,
            padding,
            minRadius
        );
        return radius * 2 + childSize + padding + 20
    }

    init {
        minRadius = CommonUtils.dpToPx(65)
        setChildrenDrawingOrderEnabled(true)
    }

    private fun getRadiusAndPadding(): Int {
        return radius + padding * 2
    }

    /**
     * Compute the center of the menu ring for the given anchor position
     *
     * @param anchor the anchor position of the menu
     */
    fun computeCenter(anchor: Int) {
        val layoutSize = getLayoutSize()
        when (anchor) {
            1 -> {
                centerX = layoutSize / 2 - getRadiusAndPadding()
                centerY = layoutSize / 2 - getRadiusAndPadding()
            }
            2 -> {
                centerX = layoutSize / 2
                centerY = layoutSize / 2 - getRadiusAndPadding()
            }
            3 -> {
                centerX = layoutSize / 2 + getRadiusAndPadding()
                centerY = layoutSize / 2 - getRadiusAndPadding()
            }
            4 -> {
                centerX = layoutSize / 2 - getRadiusAndPadding()
                centerY = layoutSize / 2
            }
            5 -> {
                centerX = layoutSize / 2
                centerY = layoutSize / 2
            }
            6 -> {
                centerX = layoutSize / 2 + getRadiusAndPadding()
                centerY = layoutSize / 2
            }
            7 -> {
                centerX = layoutSize / 2 - getRadiusAndPadding()
                centerY = layoutSize / 2 + getRadiusAndPadding()
            }
            8 -> {
                centerX = layoutSize / 2
                centerY = layoutSize / 2 + getRadiusAndPadding()
            }
            9 -> {
                centerX = layoutSize / 2 + getRadiusAndPadding()
                centerY = layoutSize / 2 + getRadiusAndPadding()
            }
        }
    }

    /**
     * @param distance How far child views should be from the center
     */
    fun layoutChildren(distance: Int) {
        val childCount = childCount
        var start = startAngle
        val sweep = abs(endAngle - start)
        val between = when (childCount) {
            1 -> {
                sweep / (childCount + 1)
            }
            2 -> {
                if (sweep == 90f) {
                    sweep / (childCount - 1)
                } else {
                    sweep / (childCount + 1)
                }
            }
            else -> {
                if (sweep == 360f) {
                    sweep / childCount
                } else {
                    sweep / (childCount - 1)
                }
            }
        }

        // Handle 1 child case, and 2 children not spanning 90 degrees
        val offsetStart = childCount == 1 || (childCount == 2 && sweep != 90f)
        if (offsetStart) {
            start += between
        }
        for (i in 0 until childCount) {
            val position = getChildDrawingOrder(childCount, i)
            val halfChild = (childSize / 2).toFloat()
            val left = (centerX + distance * cos(Math.toRadians(
                start.toDouble()
            )) - halfChild).toInt()
            val top = (centerY + distance * sin(Math.toRadians(
                start.toDouble()
            )) - halfChild).toInt()
            val right = (centerX + distance * cos(Math.toRadians(
                start.toDouble()
            )) + halfChild).toInt()
            val bottom = (centerY + distance * sin(Math.toRadians(
                start.toDouble()
            )) + halfChild).toInt()
            val rect = Rect(left, top, right, bottom)
            start += between
            getChildAt(position).layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    /**
     * When angle is in 1st or 4th quadrant the children are drawn in order, so the first child is drawn first.
     * In other quadrants the order is reversed, so the first child is drawn last.
     */
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        return when ((startAngle / 90).toInt()) {
            0, 3 -> i
            else -> childCount - i - 1
        }
    }

    /**
     * Layout the child views in the ring, unless animating
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (animating) return
        computeCenter(position)
        layoutChildren(if (expand) radius else 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val layoutSize = getLayoutSize()
        setMeasuredDimension(layoutSize, layoutSize)

        val count = childCount
        for (i in 0 until count) {
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Layout requests are ignored while animating
     */
    override fun requestLayout() {
        if (!animating) {
            super.requestLayout()
        }
    }

    override fun postFrame(r: Runnable): Boolean {
        return post(r)
    }

    override fun removeFrame(r: Runnable): Boolean {
        return removeCallbacks(r)
    }

    /**
     * Show or hide the menu with an animation.
     *
     * @param anchor   the anchor position of the menu
     * @param duration how long the animation should take
     */
    fun toggleExpand(anchor: Int, duration: Int) {
        position = anchor
        expand = !expand
        animating = true
        radius = computeRadius(
            abs(endAngle - startAngle),
            childCount,
            childSize,
            padding,
            minRadius
        )
        val startX = if (expand) 0 else radius
        val finalX = if (expand) radius else -radius
        scroller.startScroll(startX, 0, finalX, 0, duration)
    }

    /**
     * During out/in animations children move as a group around the center
     */
    override fun onScrollMoved(prevX: Int, prevY: Int, currX: Int, currY: Int) {
        layoutChildren(currX)
    }

    /**
     * When the animation is finished, notify the menu if it was collapsed
     */
    override fun finishScroll() {
        animating = false
        if (!expand) {
            val menu = parent as FloatMenu
            menu.controller.onMenuCollapsed()
            val menuLayout = menu.menuLayout
            menuLayout!!.expand = false
            menu.postDelayed(MenuRunnable(menu), 50)
        }
    }

    /**
     * Set the angles of the ring.
     *
     * @param start The start angle in degrees
     * @param end   The end angle in degrees
     * @param anchor The anchor position of the menu
     */
    fun setArc(start: Float, end: Float, anchor: Int) {
        position = anchor
        if (startAngle == start && endAngle == end) return
        startAngle = start
        endAngle = end
        computeCenter(anchor)
        requestLayout()
    }

    companion object {
        private var minRadius = 0

        /**
         * Compute the radius of the ring, never less than minRadius
         *
         * @param angle     Sweep angle of the ring
         * @param count     How many children in the ring
         * @param childSize How large a child is, assume a square
         * @return The radius of the ring
         */
        fun computeRadius(
            angle: Float, count: Int, childSize: Int, padding: Int, minRadius: Int
        ): Int {
            var r = minRadius
            if (count >= 2) {
                var angle = angle
                angle /= if (angle == 360f) count else count - 1
                val halfAngle = angle / 2
                val chordLength = childSize + padding
                r = max(
                    (chordLength / 2 / sin(
                        Math.toRadians(
                            halfAngle.toDouble()
                        )
                    )).toInt(), r
                )
            }

            return r
        }
    }
}
