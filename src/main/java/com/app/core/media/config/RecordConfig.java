package com.app.core.media.config;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable holder of raw recording values: fps, resolution height and bitRate are plain ints rather
 * than enum constants.
 */
public final class RecordConfig {
    /**
     * Record with audio or not. Default is {@code true}.
     */
    public boolean withAudio;
    /**
     * Video frame rate. Default is {@link FrameRate#FPS_30}.
     */
    public int fps;
    /**
     * Video resolution. Default is {@link Resolution#RES_720P}.
     */
    public int resolution;
    /**
     * Video bit rate. Default is {@link BitRate#RATE_4M}.
     */
    public int bitRate;
    /**
     * Video orientation. Default is zero.
     */
    public int orientation;

    /**
     * Mode flags. Default is {@code 2}.
     */
    public int modeFlag;

    /**
     * These defaults equal FrameRate.FPS_30.value, Resolution.RES_720P.height and
     * BitRate.RATE_4M.value; orientation stays zero.
     */
    public RecordConfig() {
        withAudio = true;
        fps = 30;
        resolution = 720;
        bitRate = 4000000;
        modeFlag = 2;
    }

    /**
     * Deep copy.
     *
     * @param config config to hold the copy result.
     */
    public final void copyTo(RecordConfig config) {
        // A null target ends in an exception before any field is copied.
        if (config == null) {
            Intrinsics.checkNotNullParameter(null, "config");
            throw null;
        }
        config.withAudio = this.withAudio;
        config.fps = this.fps;
        config.resolution = this.resolution;
        config.bitRate = this.bitRate;
        config.orientation = this.orientation;
        config.modeFlag = this.modeFlag;
    }

    @Override
    public String toString() {
        return "RecordConfig(withAudio=" + withAudio + ", fps=" + fps + ", resolution="
                + resolution + ", bitRate=" + bitRate + ", orientation=" + orientation
                + ", modeFlag=" + modeFlag + ')';
    }
}
