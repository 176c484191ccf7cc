package app.ui.layout;

import android.graphics.Bitmap;

/**
 * What a video file says of itself: frame size, duration in ms, frame rate, bitrate and its first
 * frame.
 */
public final class VideoFrameInfo {
    public final int width;
    public final int height;
    public final long duration;
    public final int frameRate;
    public final int bitrate;
    public final Bitmap thumbnail;

    public VideoFrameInfo(int width, int height, long duration, int frameRate, int bitrate, Bitmap thumbnail) {
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.thumbnail = thumbnail;
    }
}
