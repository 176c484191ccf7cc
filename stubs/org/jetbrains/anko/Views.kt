// Stand-in for Anko (org.jetbrains.anko, not served by any registry): the DSL functions that the
// Kotlin callers in this tree use (views built through ankoView) and startActivity.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.view(init: View.() -> Unit): View =
    ankoView(`C$$Anko$Factories$Sdk25View`.VIEW, 0, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView =
    ankoView(`C$$Anko$Factories$Sdk25View`.IMAGE_VIEW, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView =
    ankoView(`C$$Anko$Factories$Sdk25View`.TEXT_VIEW, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView(`C$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT, 0, init)

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout =
    ankoView(`C$$Anko$Factories$Sdk25ViewGroup`.RELATIVE_LAYOUT, 0, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView(`C$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT_FACTORY, 0, init)

fun RelativeLayout.LayoutParams.alignParentLeft() = addRule(RelativeLayout.ALIGN_PARENT_LEFT)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
