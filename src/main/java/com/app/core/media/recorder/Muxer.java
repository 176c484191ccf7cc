package com.app.core.media.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One mp4 output file. Tracks are added first; samples are written only after start.
 */
public class Muxer {
    public final String path;
    public final MediaMuxer muxer;
    public boolean started;

    public Muxer(String path) throws IOException {
        this.path = path;
        this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public int addTrack(MediaFormat format) {
        return muxer.addTrack(format);
    }

    public void start() {
        muxer.start();
        started = true;
    }

    public void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(trackIndex, buffer, info);
    }

    /**
     * Bytes written to the file so far.
     */
    public long length() {
        return new File(path).length();
    }

    /**
     * Closes the file. A muxer that never started is released without a stop, which would throw.
     */
    public void release() {
        try {
            if (started) {
                muxer.stop();
            }
        } finally {
            started = false;
            muxer.release();
        }
    }
}
