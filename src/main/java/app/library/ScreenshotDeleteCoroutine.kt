package app.library

import android.view.View
import app.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ScreenshotDeleteCoroutine(
    private val fragment: ScreenshotLibFragment,
    private val checkedId: List<Long>,
) {
    suspend fun delete() {
        withContext(Dispatchers.IO) {
            CommonUtils.getRecordDao().deletePictures(checkedId)
            // Remove the image files of the selected screenshots as well
            for (index in fragment.selectedPositions) {
                // Items are looked up by selected position, so files must be deleted before the
                // adapter items are removed.
                val item = fragment.adapter!!.getItem(index)
                // A missing file is skipped, and the result of delete is not checked.
                if (File(item.filePath).exists()) {
                    File(item.filePath).delete()
                }
            }
        }
        CommonUtils.getTracker().trackEvent(fragment.selectedPositions.size, "列表页", "我的截图")
        // Items are removed by id, not by position, so the order of selections does not matter
        // here.
        fragment.adapter!!.items.removeAll {
            checkedId.contains(it.id)
        }
        // Selection is cleared only after the files are deleted, since those positions are read
        // above.
        fragment.selectedPositions.clear()
        fragment.adapter?.notifyDataSetChanged()
        fragment.editMode = false
        fragment.backCallback.isEnabled = false
        fragment.bottomBar?.visibility = View.GONE
        fragment.broadcastActionBarVisibility(true)
        fragment.updateEmptyView()
    }
}
