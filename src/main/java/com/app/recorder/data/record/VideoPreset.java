/*
 * Immutable video width, bitrate and frame rate, written to and read from JSON by RecordSettings
 * through Gson.
 */
package com.app.recorder.data.record;

public class VideoPreset {
    public final int width;
    public final int bitrate;
    public final int frameRate;

    public VideoPreset(int width, int bitrate, int frameRate) {
        this.width    = width;
        this.bitrate  = bitrate;
        this.frameRate = frameRate;
    }
}
