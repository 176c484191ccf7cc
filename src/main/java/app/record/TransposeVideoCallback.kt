/*
 * Reports a video job's result on the record-complete screen: both outcomes show the play button
 * and hide the progress layout on the main thread. Success also reads the output file's size and
 * thumbnail off the main thread, saves them with the new path through the record DAO, then copies
 * them into the record object and thumbnail view.
 */
package app.record

import android.view.View
import com.app.recorder.base.LupingApplication
import app.ui.layout.VideoFrameInfo
import app.util.CommonUtils
import com.bralarex.luping.data.bo.DBRecordVideo
import com.bralarex.luping.record.RecordCompleteAct
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransposeVideoCallback(
    val activity: RecordCompleteAct,
    val videoPath: String,
    val video: DBRecordVideo) :
    VideoProcessListener {

    override fun onFailure() {
        GlobalScope.launch(Dispatchers.Main) {
            activity.titleView.text = "处理失败"
            activity.playVideoBtn.visibility = View.VISIBLE
            activity.progressLayout.visibility = View.GONE
        }
    }

    override fun onSuccess() {
        GlobalScope.launch(Dispatchers.Main) {
            activity.titleView.text = "处理完成"
            activity.playVideoBtn.visibility = View.VISIBLE
            activity.progressLayout.visibility = View.GONE

            // If reading the file's metadata throws, these zero sizes and the null thumbnail are
            // what the DAO stores and what the image view shows.
            var metaInfo = VideoFrameInfo(0, 0, 0L, 0, 0, null)

            withContext(Dispatchers.IO) {
                try {
                    metaInfo =
                        CommonUtils.retrieveMetaInfo(File(videoPath), LupingApplication.getInstance())
                } catch (e: Exception) {
                    // keep the empty info when the metadata cannot be read
                }

                val videoDao = CommonUtils.getRecordDao()
                videoDao.updateVideoFile(
                    video.id,
                    videoPath,
                    metaInfo.width,
                    metaInfo.height,
                    metaInfo.thumbnail
                )
            }

            // withContext suspends until the IO block ends, so the record object is changed only
            // after the DAO call returns.
            video.videoPath = videoPath
            video.videoWidth = metaInfo.width
            video.videoHeight = metaInfo.height

            activity.thumbImage.setImageBitmap(metaInfo.thumbnail)
        }
    }

    /**
     * For example, 42.5 becomes the text "42.5%". No dispatcher switch happens here, unlike in the
     * other two callbacks.
     */
    override fun onProgress(progress: Float) {
        activity.progressView.setValue(progress.toString() + "%", 100F)
    }

}
