package app.library

import android.view.View
import app.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ScreenshotDeleteCoroutine(
    private val fragment: ScreenshotLibFragment,
    private val pictureIds: List<Long>,
) {
    suspend fun delete() {
        // The items are read here on the main thread, where taps change the selection and the
        // adapter, and by id, so the files are those of the rows deleted and removed below.
        val items = fragment.adapter!!.items.filter { pictureIds.contains(it.id) }
        withContext(Dispatchers.IO) {
            CommonUtils.getRecordDao().deletePictures(pictureIds)
            // Remove the image files of the selected screenshots as well
            for (item in items) {
                // A missing file is skipped, and the result of delete is not checked.
                if (File(item.filePath).exists()) {
                    File(item.filePath).delete()
                }
            }
        }
        CommonUtils.getTracker().trackEvent(pictureIds.size, "列表页", "我的截图")
        // Items are removed by id, not by position, so the order of selections does not matter
        // here.
        fragment.adapter!!.items.removeAll {
            pictureIds.contains(it.id)
        }
        fragment.selectedPositions.clear()
        fragment.adapter?.notifyDataSetChanged()
        fragment.editMode = false
        fragment.backCallback.isEnabled = false
        fragment.bottomBar?.visibility = View.GONE
        fragment.broadcastActionBarVisibility(true)
        fragment.updateEmptyView()
    }
}
