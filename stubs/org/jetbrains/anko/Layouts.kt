// Stand-in for Anko (org.jetbrains.anko, not served by any registry): the _Layout classes (view
// groups that take children in the DSL) with the lparams members that this tree calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

open class _FrameLayout(ctx: Context) : FrameLayout(ctx)

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    /**
     * Width and height have no defaults here, unlike Anko, where both default to wrapContent so
     * that a weight can be passed alone.
     */
    fun <T : View> T.lparams(width: Int, height: Int, weight: Float): T {
        layoutParams = LinearLayout.LayoutParams(width, height, weight)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _RadioGroup(ctx: Context) : RadioGroup(ctx)

open class _ScrollView(ctx: Context) : ScrollView(ctx)

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx)
