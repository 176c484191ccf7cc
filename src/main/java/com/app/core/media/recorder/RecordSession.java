/*
 * Groups an AudioConfig with a Muxer and the track index used in it; all three fields are public
 * and mutable.
 */
package com.app.core.media.recorder;

public class RecordSession {
    public AudioConfig config;
    public Muxer sink;
    public int trackIndex;

    public RecordSession(AudioConfig config, Muxer sink, int trackIndex) {
        this.config = config;
        this.sink = sink;
        this.trackIndex = trackIndex;
    }
}
