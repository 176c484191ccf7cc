package com.bralarex.luping.record;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bralarex.luping.data.bo.DBRecordVideo;
import app.record.ExportNotifier;
import app.record.ProgressBroadcaster;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExportFileService extends Service {
    /**
     * Ids whose export is running. A start command for an id already listed is ignored, so one
     * record is never exported twice at the same time. The main thread adds and the export
     * threads remove, so the list is synchronized.
     */
    public List<Long> pendingRecordIds = Collections.synchronizedList(new ArrayList<Long>());
    public int requestCode;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final void exportRecord(ExportFileService exportFileService, long recordId) {
        DBRecordVideo video = CommonUtils.getRecordDao().getVideo(recordId);
        CommonUtils.getRecordDao().exportVideo(video, new ProgressBroadcaster(exportFileService, recordId), new ExportNotifier(exportFileService));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // A null intent or any other action only gets the default start handling.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "action_export")) {
            // A missing extra gives id 0, which is then handled like any other id.
            long recordId = intent.getLongExtra("key_record_id", 0);
            if (!pendingRecordIds.contains(Long.valueOf(recordId))) {
                this.pendingRecordIds.add(Long.valueOf(recordId));
                // Export on a worker thread; the id leaves the pending list once the export call returns.
                ThreadsKt.thread(false, false, null, null, -1, () -> {
                    exportRecord(ExportFileService.this, recordId);
                    ExportFileService.this.pendingRecordIds.remove(Long.valueOf(recordId));
                    return Unit.INSTANCE;
                }).start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
