// Stand-in for Anko constraint-layout (org.jetbrains.anko.constraint.layout, not served by any
// registry): _ConstraintLayout, its factory and the ConstraintSet builder that the callers use.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx)

object `C$$Anko$Factories$ConstraintLayoutViewGroup` {
    val CONSTRAINT_LAYOUT: (Context) -> _ConstraintLayout = { _ConstraintLayout(it) }
}

/** A ConstraintSet filled through connections: view { (TOP to BOTTOM of id) margin m }. */
class ConstraintSetBuilder : ConstraintSet() {

    enum class Side(val value: Int) {
        LEFT(ConstraintSet.LEFT),
        RIGHT(ConstraintSet.RIGHT),
        TOP(ConstraintSet.TOP),
        BOTTOM(ConstraintSet.BOTTOM),
        START(ConstraintSet.START),
        END(ConstraintSet.END)
    }

    /** From startSide of view startId to endSide of view endId (0 = parent). */
    class Connection(
        val startId: Int,
        val startSide: Side,
        val endId: Int,
        val endSide: Side,
        val margin: Int = 0
    )

    operator fun View.invoke(init: ViewConstraintBuilder.() -> Unit) {
        ViewConstraintBuilder(id).init()
    }

    infix fun Connection.margin(value: Int): Connection =
        Connection(startId, startSide, endId, endSide, value)

    fun connect(vararg connections: Connection) {
        for (c in connections) {
            connect(c.startId, c.startSide.value, c.endId, c.endSide.value, c.margin)
        }
    }
}

class ViewConstraintBuilder(private val viewId: Int) {
    infix fun Pair<ConstraintSetBuilder.Side, ConstraintSetBuilder.Side>.of(targetViewId: Int): ConstraintSetBuilder.Connection =
        ConstraintSetBuilder.Connection(viewId, first, targetViewId, second)
}
