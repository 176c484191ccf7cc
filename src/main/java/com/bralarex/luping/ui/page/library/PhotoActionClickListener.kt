/*
 * Routes clicks from the photo detail screen to LibPhotoDetailAct according to type. target is
 * cast to that activity in every branch, so any other target throws ClassCastException when
 * clicked. A type outside 0 to 2 makes the click do nothing.
 */
package com.bralarex.luping.ui.page.library

import android.view.View
import app.util.CommonUtils

// type 0: close, 1: toggle the detail panel, 2: ask to delete the photo
internal class PhotoActionClickListener(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (target as LibPhotoDetailAct).finish()
            }
            1 -> {
                target as LibPhotoDetailAct
                // Only VISIBLE counts as shown, so a panel that is GONE or INVISIBLE switches to
                // VISIBLE.
                if (target.detailView.visibility == View.VISIBLE) {
                    target.detailView.visibility = View.GONE
                } else {
                    target.detailView.visibility = View.VISIBLE
                }
            }
            2 -> {
                CommonUtils.log("LibPhotoDetailAct", "删除")
                with(target as LibPhotoDetailAct) {
                    LibPhotoDetailAct.showDeleteDialog(target)
                }
            }

        }
    }
}
