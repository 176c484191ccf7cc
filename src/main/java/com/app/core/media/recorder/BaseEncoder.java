package com.app.core.media.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * A MediaCodec encoder fed through input buffers. The codec is created and started by start();
 * subclasses give the format.
 */
public abstract class BaseEncoder {
    /**
     * Largest input the codec must accept in bytes; 0 leaves it to the codec.
     */
    public final int bufferSize;
    /**
     * Encoder to create by name; null picks one by the format's mime type.
     */
    public String codecName;
    public MediaCodec codec;

    public BaseEncoder(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public abstract MediaFormat getMediaFormat();

    public MediaCodec getCodec() {
        if (codec == null) {
            throw new IllegalStateException("encoder not started");
        }
        return codec;
    }

    public void start() throws IOException {
        if (codec != null) {
            throw new IllegalStateException("encoder already started");
        }
        MediaFormat format = getMediaFormat();
        if (bufferSize > 0) {
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
        }
        MediaCodec created = codecName != null
                ? MediaCodec.createByCodecName(codecName)
                : MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            created.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            created.start();
        } catch (RuntimeException e) {
            created.release();
            throw e;
        }
        codec = created;
    }

    /**
     * Gives an output buffer back to the codec once its data is written.
     */
    public void releaseOutputBuffer(int index) {
        if (codec != null) {
            codec.releaseOutputBuffer(index, false);
        }
    }

    /**
     * Encoder events; all of them arrive on the listener's looper.
     */
    public interface Listener extends AudioRecorder.ErrorListener {
        void onFormatChanged(BaseEncoder encoder, MediaFormat format);

        void onBufferReady(BaseEncoder encoder, int index, MediaCodec.BufferInfo info);
    }
}
