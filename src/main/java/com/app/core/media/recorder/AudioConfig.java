package com.app.core.media.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * Audio encoding settings: the encoder chosen for them (null = any encoder for the mime type),
 * mime type, bit rate in bps, sample rate in Hz and channel count. bufferSize is the encoder's
 * largest input, twice the capture minimum (0 when the device reports none).
 */
public class AudioConfig {
    public final String codecName;
    public final String mimeType;
    public final int bitRate;
    public final int sampleRate;
    public final int channelCount;
    public final int bufferSize;

    public AudioConfig(String codecName, String mimeType, int bitRate, int sampleRate, int channelCount) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        int minSize = AudioRecord.getMinBufferSize(sampleRate,
                channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        this.bufferSize = minSize > 0 ? minSize * 2 : 0;
    }
}
