package com.app.core.media.config;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Supported resolutions range from 360P to 1080P.
 */
public enum Resolution {
    RES_360P(360, false, false),
    RES_480P(480, false, false),
    RES_720P(720, true, false),
    /**
     * RES_720P is the only default and RES_1080P the only constant with isMax set.
     */
    RES_1080P(1080, false, true);

    /**
     * Height of the resolution.
     */
    public final int height;

    /**
     * Whether this is the default item.
     */
    public final boolean isDefault;

    /**
     * True only for the largest height listed.
     */
    public final boolean isMax;

    Resolution(int height, boolean isDefault, boolean isMax) {
        this.height = height;
        this.isDefault = isDefault;
        this.isMax = isMax;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
