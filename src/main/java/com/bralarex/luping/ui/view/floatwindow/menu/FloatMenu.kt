package com.bralarex.luping.ui.view.floatwindow.menu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import app.floatwindow.control.FloatWindowController
import app.overlay.menu.IntPair
import app.ui.layout.MessageUtil
import app.util.CommonUtils
import com.bralarex.luping.R

/**
 * The radial menu window: a square of menuSize.first px holding a copy of the ball (iconView) at
 * the anchor corner and the ring of items (menuLayout). BallView fills the items, picks the
 * anchor and adds the window; a tap on an item or on the copied ball collapses the ring.
 */
@SuppressLint("ViewConstructor")
class FloatMenu(context: Context, @JvmField var controller: FloatWindowController, size: IntPair) : FrameLayout(context) {
    /**
     * 悬浮球图标
     */
    @JvmField
    var iconView: ImageView? = null
    /**
     * 菜单项
     */
    @JvmField
    var menuLayout: MenuLayout? = null
    @JvmField
    val windowParams: WindowManager.LayoutParams = CommonUtils.getDefaultLayoutParams(context)
    /**
     * 展开方向 (1 to 9, keypad layout)
     */
    @JvmField
    var position = 6
    /**
     * 打开时是否展开
     */
    @JvmField
    var menuState = true
    @JvmField
    var isShowing = false
    @JvmField
    var ballSize: Int
    @JvmField
    var menuSize: Int = size.first
    /**
     * The clicked item's action; MenuRunnable runs it once the ring has collapsed.
     */
    @JvmField
    var pendingCallback: Function0<Unit>? = null

    init {
        windowParams.width = menuSize
        windowParams.height = menuSize
        ballSize = controller.ballView.getSize()
        val icon = ImageView(context)
        // The ball's own background and idle icon
        icon.background = MessageUtil.getDrawable(context, R.drawable.bg_float_ball)
        icon.setImageDrawable(MessageUtil.getDrawable(context, R.drawable.ic_float_logo))
        icon.scaleType = ImageView.ScaleType.CENTER
        icon.setOnClickListener { close() }
        addView(icon, LayoutParams(ballSize, ballSize))
        iconView = icon
        val layout = MenuLayout(context)
        layout.childSize = size.second
        addView(layout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        menuLayout = layout
        // A tap beside the items closes the menu too.
        setOnClickListener { close() }
    }

    /**
     * Expands the ring when state asks for it and it is collapsed.
     */
    fun updateMenuState(state: Boolean) {
        menuState = state
        val layout = menuLayout ?: return
        if (state != layout.expand) {
            layout.toggleExpand(position, DURATION)
        }
    }

    /**
     * Collapses the ring; when it has collapsed the controller removes this window.
     */
    fun close() {
        val layout = menuLayout ?: return
        if (layout.expand && !layout.animating) {
            layout.toggleExpand(position, DURATION)
        }
    }

    /**
     * 从[WindowManager]中移除菜单
     */
    fun dismiss(windowManager: WindowManager) {
        if (isShowing) {
            if (context is Activity) {
                windowManager.removeViewImmediate(this)
            } else {
                windowManager.removeView(this)
            }
            isShowing = false
        }
        // The next show expands from a collapsed ring.
        menuLayout?.expand = false
    }

    companion object {
        const val DURATION = 250
    }
}
