/*
 * Positions the brush view's toolbar and sheet content for a surface of the given width and
 * height, then redraws. The toolbar gets proportional margins, and the sheet is sized to the
 * shorter side. The sheet's placement depends on orientation. It is a Function0, so it can be
 * passed wherever a no-argument lambda is expected.
 */
package app.floatwindow.control

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.bralarex.luping.ui.view.floatwindow.FloatBrushView
import kotlin.math.min

class SheetLayoutAction(
    private val brushView: FloatBrushView,
    private val width: Int,
    private val height: Int
) : Function0<Unit> {
    override fun invoke() {
        // The toolbar's existing params must be FrameLayout.LayoutParams or this cast throws. For
        // example, 1000 by 600 gives margins of 80 left and 48 top.
        val layoutParams = brushView.toolbarView.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = (width * 0.08f).toInt()
        layoutParams.topMargin = (height * 0.08f).toInt()
        brushView.toolbarView.layoutParams = layoutParams
        // Landscape (width > height) puts the sheet top-centred and square cases go bottom-left.
        // Either way the sheet is as wide as the shorter side, 600 in the 1000 by 600 example.
        if (width > height) {
            brushView.sheetContentLayout.layoutParams =
                RelativeLayout.LayoutParams(
                    min(width, height),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
        } else {
            brushView.sheetContentLayout.layoutParams =
                RelativeLayout.LayoutParams(
                    min(width, height),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    }
        }
        brushView.invalidate()
    }
}
