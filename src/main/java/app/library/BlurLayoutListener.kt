/*
 * Turns a one-time snapshot of an item's card into a blurred image shown in that item's blur view,
 * once layout has given the views their size.
 */
package app.library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import app.adapter.VideoItemHolder
import com.bralarex.luping.R

class BlurLayoutListener(
    private val adapter: VideoLibFragment.VideoListAdapter, private val sourceView: View,
    private val holder: VideoItemHolder,
) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // Detaching first makes this run once, not on every later layout pass.
        v.removeOnLayoutChangeListener(this)
        // createBitmap rejects zero sizes, so sourceView must already be measured.
        val bitmap = Bitmap.createBitmap(
            sourceView.measuredWidth,
            sourceView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        holder.getView(R.id.card).draw(canvas)
        val blurView = holder.getView(R.id.blurView) as ImageView
        // Blur radius is left at its default value
        blurView.setImageBitmap(adapter.fragment.blurBitmap(bitmap))
    }
}
