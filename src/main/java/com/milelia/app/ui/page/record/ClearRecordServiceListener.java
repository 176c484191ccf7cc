/*
 * Zero-argument Kotlin lambda that clears the region rectangle on the fragment's record service
 * when invoked. When getRecordService returns null it does nothing. It returns Unit either way.
 */
package com.milelia.app.ui.page.record;

import com.bralarex.luping.record.RecordService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearRecordServiceListener extends Lambda implements Function0 {

    public final RecordTabFragment page;

    @Override
    public Object invoke() {
        RecordService service = page.getRecordService();
        if (service != null) {
            service.regionRect = null;
        }
        return Unit.INSTANCE;
    }

    public ClearRecordServiceListener(RecordTabFragment page) {
        super(0);
        this.page = page;
    }
}
