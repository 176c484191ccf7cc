/*
 * Three-argument lambda that unboxes resolution, bit rate and fps as Numbers and passes them to
 * RecordTabFragment.applySettingsWithVip with mode flag 5. That is the same flag
 * RecordConfigPayCallback also saves as a custom preset.
 */
package com.milelia.app.ui.page.record;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;

public final class RecordParamsInvoker extends Lambda implements Function3 {

    public final RecordTabFragment page;

    @Override
    public Object invoke(Object resolutionValue, Object bitRateValue, Object fpsValue) {
        int resolution = ((Number) resolutionValue).intValue();
        int bitRate = ((Number) bitRateValue).intValue();
        int fps = ((Number) fpsValue).intValue();
        RecordTabFragment.applySettingsWithVip(page, 5, resolution, bitRate, fps);
        return Unit.INSTANCE;
    }

    public RecordParamsInvoker(RecordTabFragment page) {
        super(3);
        this.page = page;
    }
}
