/*
 * Forwards each export progress value as an action_update_progress broadcast. The value goes in
 * key_progress and the record id in key_record_id, so receivers can tell which export it belongs
 * to.
 */
package app.record;

import android.content.Intent;

import com.bralarex.luping.record.ExportFileService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressBroadcaster extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final ExportFileService service;
    public final long recordId;

    public ProgressBroadcaster(ExportFileService exportFileService, long recordId) {
        super(1);
        this.service = exportFileService;
        this.recordId = recordId;
    }

    @Override // Function1
    public Unit invoke(Integer value) {
        // Unboxing throws if a null value is passed.
        int progress = value.intValue();
        Intent intent = new Intent("action_update_progress");
        intent.putExtra("key_progress", progress);
        intent.putExtra("key_record_id", this.recordId);
        this.service.sendBroadcast(intent);
        return Unit.INSTANCE;
    }
}
