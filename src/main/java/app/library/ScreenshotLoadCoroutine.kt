/*
 * Reads every stored picture on the IO dispatcher, then, back in the caller's context, hands the
 * list to the fragment's adapter and refreshes the empty view.
 */
package app.library

import app.util.CommonUtils
import com.bralarex.luping.data.bo.DBPicture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScreenshotLoadCoroutine(private val fragment: ScreenshotLibFragment) {

    suspend fun load() {
        val screenList = mutableListOf<DBPicture>()

        withContext(Dispatchers.IO) {
            screenList.addAll(CommonUtils.getRecordDao().allPictures)
        }
        fragment.adapter!!.setItems(screenList)
        fragment.updateEmptyView()
    }
}
