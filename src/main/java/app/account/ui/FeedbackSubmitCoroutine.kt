/*
 * Packs the logs at logPath into log.zip in the cache directory on the IO dispatcher, then sends
 * the content and contact through the user DAO's feedbackV1 task, which shows loading on the
 * activity. The success handler is registered before the task starts; on success it starts the
 * reward task on a new thread and notifies the activity.
 */
package app.account.ui

import app.ui.layout.LoadingHandler
import app.reward.FeedbackRewardTask
import app.util.CommonUtils
import com.bralarex.luping.ui.page.FeedbackAct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 反馈提交（含日志打包）协程
 */
class FeedbackSubmitCoroutine(
    private val feedbackAct: FeedbackAct,
    private val logPath: String,
    private val content: String,
    private val contact: String,
) {
    suspend fun run() {
        val zipFile = File(CommonUtils.getFileStore().cacheDir, "log.zip")
        var zipSuccess = true

        withContext(Dispatchers.IO) {
            try {
                CommonUtils.zip(zipFile.path, logPath)
            } catch (e: Exception) {
                zipSuccess = false
            }
        }

        // Any exception while zipping still sends the feedback, with a null path in place of the
        // archive.
        val task = CommonUtils.getUserDao().feedbackV1(content, contact, if (zipSuccess) zipFile.path else null).apply {
            sink = LoadingHandler(feedbackAct)
        }

        CommonUtils.onSuccess(task) {
            Thread(FeedbackRewardTask()).start()
            FeedbackAct.onSubmitSuccess(feedbackAct)
        }
        task.start(feedbackAct)
    }
}
