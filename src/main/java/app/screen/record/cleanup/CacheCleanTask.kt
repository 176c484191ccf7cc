/*
 * Deletes leftover log zips from the app's cache folder and logs a warning for each one that
 * cannot be removed.
 */
package app.screen.record.cleanup

import app.util.CommonUtils
import com.tencent.mars.xlog.Log

/**
 * 清理缓存目录中遗留的日志压缩包（出错上报时打包的 log_*.zip）
 */
class CacheCleanTask {

    fun run() {
        // A missing cache folder, or a listing that fails, ends the run with nothing deleted.
        val files = CommonUtils.getFileStore().cacheDir?.listFiles() ?: return
        for (file in files) {
            // Only regular files directly in the cache folder named like packLogs' output, such as
            // log_<millis>.zip, are touched.
            if (file.isFile && file.name.startsWith("log_") && file.name.endsWith(".zip")) {
                if (!file.delete()) {
                    Log.w("biz_record_service", "failed to delete ${file.path}")
                }
            }
        }
    }
}
