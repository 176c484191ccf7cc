/*
 * Moves the storage-exhausted handling onto RecordService's main handler. The toast and
 * stopRecording therefore run on that handler's thread, whatever thread calls onFinished, and the
 * log line is written first.
 */
package app.record;

import com.bralarex.luping.record.RecordService;
import com.tencent.mars.xlog.Log;

import app.util.CommonUtils;

/**
 * Ends recording when the storage monitor thread reports storage is used up.
 */
public final class LowStorageHandler implements StorageMonitorThread.FinishCallback {
    public final RecordService service;

    public LowStorageHandler(RecordService recordService) {
        this.service = recordService;
    }

    @Override // app.record.StorageMonitorThread.FinishCallback
    public final void onFinished() {
        Log.e("biz_record_service", "run out of storage");
        RecordService.getMainHandler(this.service).post(new Runnable() {

            @Override
            public final void run() {
                CommonUtils.showToast("空间不足，录制自动结束");
                LowStorageHandler.this.service.stopRecording();
            }
        });
    }
}
