package app.record;

import android.content.Intent;

import com.bralarex.luping.record.ExportFileService;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Lambda;

/**
 * Broadcasts each progress value together with recordId so receivers can tie progress to one
 * record.
 */
public final class ProgressBroadcaster extends Lambda implements Function1<Integer, Unit> {
    public final ExportFileService service;
    public final long recordId;

    public ProgressBroadcaster(ExportFileService exportFileService, long recordId) {
        super(1);
        this.service = exportFileService;
        this.recordId = recordId;
    }

    @Override // v.p.b.Function1
    public Unit invoke(Integer num) {
        // A null Integer throws NullPointerException on unboxing.
        int it = num.intValue();
        Intent intent = new Intent("action_update_progress");
        intent.putExtra("key_progress", it);
        intent.putExtra("key_record_id", this.recordId);
        this.service.sendBroadcast(intent);
        return Unit.a;
    }
}
