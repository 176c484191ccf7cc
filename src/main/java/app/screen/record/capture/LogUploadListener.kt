/*
 * Receives the upload result, of any type or null, and only logs it.
 */
package app.screen.record.capture

import com.tencent.mars.xlog.Log

/**
 * 录制出错后上传日志的结果
 */
object LogUploadListener : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        Log.i("biz_record", "error log uploaded: $result")
    }
}
