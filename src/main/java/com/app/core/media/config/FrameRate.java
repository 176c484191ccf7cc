/*
 * Lists the supported frame rates from 15 to 60 frames per second, each with its numeric value and
 * a default flag; only FPS_30 has isDefault set.
 */
package com.app.core.media.config;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Supported frame rates from 15 to 60 FPS.
 */
public enum FrameRate {
    FPS_15(15, false, false),
    FPS_20(20, false, false),
    FPS_25(25, false, false),
    FPS_30(30, true, false),
    FPS_40(40, false, false),
    FPS_50(50, false, false),
    FPS_60(60, false, false);


    /**
     * Frames per second as a plain int, for example 30 for FPS_30.
     */
    public final int value;

    public final boolean isDefault;

    FrameRate(int value, boolean isDefault, boolean isMax) {
        this.value = value;
        this.isDefault = isDefault;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
