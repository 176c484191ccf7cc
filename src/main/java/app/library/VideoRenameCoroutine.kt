/*
 * Writes a new title for the video at the fragment's currentPosition to the database on the IO
 * dispatcher, then mirrors it in the adapter item and redraws that row.
 */
package app.library

import app.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VideoRenameCoroutine(private val fragment: VideoLibFragment,
                                    private val newName: String) {

    suspend fun rename() {
        withContext(Dispatchers.IO) {
            val dao = CommonUtils.getRecordDao()
            dao.updateTitle(fragment.adapter!!.getItem(fragment.currentPosition).id,
                newName)
        }
        CommonUtils.getTracker().reset()
        // Reached only if the database update did not throw.
        fragment.adapter!!.getItem(fragment.currentPosition).title = newName
        fragment.adapter!!.notifyItemChanged(fragment.currentPosition)
    }
}
