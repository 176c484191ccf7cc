/*
 * Loads all recorded videos on the IO dispatcher, puts them in the fragment's adapter, and then
 * shows either the list or the empty view.
 */
package app.library

import android.view.View
import app.util.CommonUtils
import com.bralarex.luping.data.bo.DBRecordVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VideoLoadCoroutine(private val fragment: VideoLibFragment) {

    suspend fun load() {
        val videoList = mutableListOf<DBRecordVideo>()

        withContext(Dispatchers.IO) {
            videoList.addAll(CommonUtils.getRecordDao().allVideos)
        }

        fragment.adapter!!.setItems(videoList)

        // Whichever branch runs, exactly one of the two views stays visible and the other is gone.
        if (videoList.isNotEmpty()) {
            fragment.recyclerView?.visibility = View.VISIBLE
            fragment.emptyView?.visibility = View.GONE
        } else {
            fragment.emptyView?.visibility = View.VISIBLE
            fragment.recyclerView?.visibility = View.GONE
        }
    }
}
