package com.milelia.app.ui.page.record;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;

public final class RecordParamsInvoker extends Lambda implements Function3 {

    public final RecordTabFragment page;

    @Override
    public Object invoke(Object first, Object second, Object third) {
        int firstValue = ((Number) first).intValue();
        int secondValue = ((Number) second).intValue();
        int thirdValue = ((Number) third).intValue();
        // Mode 5 is the mode that RecordConfigPayCallback also saves as a custom preset.
        RecordTabFragment.applySettingsWithVip(page, 5, firstValue, secondValue, thirdValue);
        return Unit.INSTANCE;
    }

    public RecordParamsInvoker(RecordTabFragment page) {
        super(3);
        this.page = page;
    }
}
