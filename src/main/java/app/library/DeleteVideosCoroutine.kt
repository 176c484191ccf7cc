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
        // The items are read here on the main thread, where taps change the selection and the
        // adapter, and by id, so the files are those of the rows deleted and removed below.
        val items = fragment.adapter!!.items.filter { videoIds.contains(it.id) }
        withContext(Dispatchers.IO) {
            CommonUtils.getRecordDao().deleteVideoIds(videoIds)

            items.forEach { item ->
                if (File(item.videoPath).exists()) {
                    File(item.videoPath).delete()
                }
            }
        }

        CommonUtils.getTracker().trackEvent(videoIds.size, "列表页", "本地视频")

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
