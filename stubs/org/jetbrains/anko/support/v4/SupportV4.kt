// Stand-in for Anko support-v4 (org.jetbrains.anko.support.v4, not served by any registry), on
// AndroidX: the SwipeRefreshLayout factory.
package org.jetbrains.anko.support.v4

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

object `C$$Anko$Factories$SupportV4ViewGroup` {
    val SWIPE_REFRESH_LAYOUT: (Context) -> SwipeRefreshLayout = { SwipeRefreshLayout(it) }
}
