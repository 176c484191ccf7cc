/*
 * Lists the supported video bit rates in bits per second, each with a default flag; only RATE_2M
 * has isDefault set. The companion turns any int rate into megabit units.
 */
package com.app.core.media.config;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Supported bit rates ranging from 1M to 12M.
 */
public enum  BitRate {
    RATE_1M(1000_000, false, false),
    RATE_1_5M(1500_000, false, false),
    RATE_2M(2000_000, true, false),
    RATE_4M(4000_000, false, false),
    RATE_6M(6000_000, false, false),
    RATE_8M(8000_000, false, false),
    RATE_10M(10000_000, false, false),
    RATE_12M(12000_000, false, false);

    /**
     * Bit rate in bps.
     */
    public final int value;

    /**
     * Whether this is default item.
     */
    public final boolean isDefault;

    BitRate(int value, boolean isDefault, boolean isMax) {
        this.value = value;
        this.isDefault = isDefault;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        /**
         * Divides by one million in float arithmetic, so 1_500_000 becomes 1.5f and 4_000_000
         * becomes 4.0f.
         */
        public final float toMegaUnits(int rate) {
            return rate / 1000f / 1000f;
        }
    }
}
