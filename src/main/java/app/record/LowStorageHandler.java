package app.record;

import app.screenshot.PollingThread;

import com.bralarex.luping.record.RecordService;
import com.tencent.mars.xlog.Log;

import app.util.CommonUtils;

/**
 * Ends recording when the polling thread reports storage is used up.
 */
public final class LowStorageHandler implements PollingThread.FinishCallback {
    public final RecordService service;

    public LowStorageHandler(RecordService recordService) {
        this.service = recordService;
    }

    @Override // app.screenshot.PollingThread.FinishCallback
    public final void onFinished() {
        Log.e("biz_record_service", "run out of storage");
        // The message and stopRecording are posted to the service's main handler so they run
        // there, not on the calling thread.
        RecordService.getMainHandler(this.service).post(new Runnable() {

            @Override
            public final void run() {
                CommonUtils.showToast("空间不足，录制自动结束");
                LowStorageHandler.this.service.stopRecording();
            }
        });
    }
}
