/*
 * Sets up a BaseEncoder for audio, passing the config's buffer size to the superclass and taking
 * the codec name from the same AudioConfig.
 */
package com.app.core.media.recorder;

import android.media.MediaFormat;

public class AudioEncoder extends BaseEncoder {
    public final AudioConfig config;

    public AudioEncoder(AudioConfig config) {
        super(config.bufferSize);
        this.config = config;
        this.codecName = config.codecName;
    }

    @Override
    public MediaFormat getMediaFormat() {
        // The format is built from the config's MIME type, sample rate, channel count and bit
        // rate.
        MediaFormat ret = MediaFormat.createAudioFormat(config.mimeType,
                config.sampleRate,
                config.channelCount);
        ret.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        return ret;
    }
}
