package app.library

import android.view.View
import app.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 删除视频记录及文件的协程（删除视频）
 */
class DeleteVideosCoroutine(
    private val fragment: VideoLibFragment,
    private val videoIds: List<Long>,
) {
    suspend fun run() {
        // Files are found through selectedPositions, so the positions must still match the adapter
        // items until the removal below.
        withContext(Dispatchers.IO) {
            CommonUtils.getRecordDao().deleteVideoIds(videoIds)

            fragment.selectedPositions.forEach {
                val item = fragment.adapter!!.getItem(it)
                if (File(item.videoPath).exists()) {
                    File(item.videoPath).delete()
                }
            }
        }

        CommonUtils.getTracker().trackEvent(fragment.selectedPositions.size, "列表页", "本地视频")

        // Items are removed by id on the main thread after the IO work. Later items shift, which
        // is why the selection is cleared afterwards.
        val iterator = fragment.adapter!!.items.iterator()
        while (iterator.hasNext()) {
            if (videoIds.contains(iterator.next().id)) {
                iterator.remove()
            }
        }

        fragment.adapter?.notifyDataSetChanged()
        // This resets the same state exitEditMode resets, so back interception ends together with
        // edit mode.
        fragment.isEditMode = false
        fragment.selectedPositions.clear()
        fragment.backCallback.isEnabled = fragment.isEditMode
        fragment.bottomBar?.visibility = View.GONE
        fragment.updateEmptyState()
        fragment.sendActionBarVisibility(true)
    }
}
