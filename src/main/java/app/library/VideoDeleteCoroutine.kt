/*
 * Deletes one recorded video's row and file on the IO dispatcher, then, back in the caller's
 * context, logs the event, shows a toast and drops the adapter row.
 */
package app.library

import app.util.CommonUtils
import com.bralarex.luping.R
import com.bralarex.luping.data.bo.DBRecordVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class VideoDeleteCoroutine(private val fragment: VideoLibFragment,
                                    private val video: DBRecordVideo,
                                    private val position: Int) {

    suspend fun delete() {
        withContext(Dispatchers.IO) {
            // The row goes first, then the file; a missing file is skipped.
            CommonUtils.getRecordDao().deleteVideo(video.id)
            if (File(video.videoPath).exists()) {
                File(video.videoPath).delete()
            }
        }
        CommonUtils.getTracker().trackEvent(1, "列表页", "本地视频")
        CommonUtils.showToast(fragment.getString(R.string.delete_success))
        // Removal goes by index, not by id, so position must still point at this video in
        // adapter.items.
        fragment.adapter!!.items.removeAt(position)
        fragment.adapter?.notifyItemRemoved(position)
        fragment.updateEmptyState()
    }
}
