/*
 * Captures 16-bit PCM from the microphone, from other apps' media and game playback through a
 * MediaProjection, or from both averaged together, and feeds it into an AudioEncoder's MediaCodec.
 * Capture and codec work run as messages on one HandlerThread: initialization falls through into a
 * read, a read fills one codec input buffer and asks for a commit, and a commit drains ready
 * output buffers and asks for the next read. Ready buffers, format changes and errors reach the
 * listener on the looper of the thread that called start. While the listener holds two or more
 * buffers, reading pauses until it returns one through releaseOutputBuffer.
 */
package com.app.core.media.recorder;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseLongArray;

import com.app.core.media.config.ErrorCodes;

import app.util.CommonUtils;

import com.tencent.mars.xlog.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A microphone recorder.
 */
public class MicRecorder implements AudioRecorder {
    private final static String TAG = "biz_mic";

    /**
     * Owns the MediaCodec; MSG_RELEASE_RECORDER releases its codec field and sets it to null on
     * the recorder thread.
     */
    public final AudioEncoder encoder;

    /**
     * Created in start on the recorder thread's looper and null before that, which is why
     * releaseOutputBuffer and stop check it.
     */
    public RecordHandler recordHandler;
    /**
     * Created in the constructor and started in start; a Java thread can be started only once, so
     * start can run only once per recorder.
     */
    public final HandlerThread thread;

    /**
     * Only read when building the playback capture in LIVE_BROADCASTER and PLAYBACK_MIC_MIXED
     * modes.
     */
    public MediaProjection projection;

    /**
     * Compared with == against SIMPLE_MIC, LIVE_BROADCASTER and PLAYBACK_MIC_MIXED when the
     * recorder is initialized.
     */
    public int mode;

    /**
     * Runs each capture and codec step on the recorder thread, so pendingInfos, pendingIndices,
     * the AudioRecords and the timestamp cache are only touched from that thread.
     */
    public class RecordHandler extends Handler {
        /**
         * Pool of BufferInfo objects that came back from a dequeue without a buffer; the next
         * drain reuses them. Infos handed to the listener never return here.
         */
        public LinkedList<MediaCodec.BufferInfo> pendingInfos = new LinkedList<>();
        /**
         * Indices of output buffers handed to the listener and not yet released; requestRead
         * checks only how many there are.
         */
        public LinkedList<Integer> pendingIndices = new LinkedList<>();
        /**
         * Delay before retrying when no input buffer is free: the length of 2048 samples in whole
         * milliseconds. At 44100 Hz, 2048000 / 44100 gives 46 ms. The outer constructor has
         * already set sampleRate when this runs.
         */
        public int readDelayMs = (int) (2048 * 1000 / sampleRate);

        public RecordHandler(Looper looper) {
            super(looper);
        }

        /**
         * Schedules an immediate read unless the listener still holds two or more output buffers.
         * In that case reading resumes when MSG_RELEASE_BUFFER lowers the count and calls here
         * again. Removing queued reads first leaves at most one pending read message.
         */
        public final void requestRead() {
            if (pendingIndices.size() > 1) {
                return;
            }
            if (!stopped.get()) {
                // Read immediately.
                removeMessages(MSG_READ_DATA);
                sendEmptyMessageDelayed(MSG_READ_DATA, 0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Last step of teardown, after MSG_STOP. Setting encoder.codec to null makes the
                // null checks here and in MSG_STOP skip the codec afterwards.
                case MSG_RELEASE_RECORDER:
                    if (micRecord != null) {
                        micRecord.release();
                    }
                    if (playbackRecord != null) {
                        playbackRecord.release();
                    }
                    MediaCodec codec = encoder.codec;
                    if (codec != null) {
                        codec.release();
                        encoder.codec = null;
                    }
                    break;
                // stop queues this just before MSG_RELEASE_RECORDER, so capture and codec are
                // stopped before they are released.
                case MSG_STOP:
                    if (micRecord != null) {
                        micRecord.stop();
                    }
                    if (playbackRecord != null) {
                        playbackRecord.stop();
                    }
                    if (encoder.codec != null) {
                        encoder.codec.stop();
                    }
                    break;
                // Posted by releaseOutputBuffer. poll drops the oldest held index, since
                // requestRead only uses the count; then reading may resume.
                case MSG_RELEASE_BUFFER:
                    encoder.releaseOutputBuffer(msg.arg1);
                    pendingIndices.poll();
                    requestRead();
                    break;
                case MSG_COMMIT_READ:
                    // Drains ready output buffers with a 1 µs timeout and ends at the first
                    // dequeue that returns no buffer.
                    while (!stopped.get()) {
                        // Reuse a BufferInfo pooled after an earlier empty dequeue, if one is
                        // left.
                        MediaCodec.BufferInfo info = pendingInfos.poll();
                        if (info == null) {
                            info = new MediaCodec.BufferInfo();
                        }
                        int index = encoder.getCodec().dequeueOutputBuffer(info, 1);
                        // The new output format is read on this thread and handed over on the
                        // listener's looper. Control then falls to the reset below, which ends
                        // this drain round.
                        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            ListenerHandler handler = eventHandler;
                            MediaFormat format = encoder.getCodec().getOutputFormat();
                            Message.obtain(handler, () -> handler.notifyFormatChanged(encoder, format)).sendToTarget();
                        }
                        // A ready buffer: mark it as held, post it to the listener together with
                        // this info object, which now belongs to the listener, and try for
                        // another.
                        if (index >= 0) {
                            pendingIndices.offer(index);
                            ListenerHandler handler = eventHandler;
                            MediaCodec.BufferInfo readyInfo = info;
                            Message.obtain(handler, () -> handler.notifyBufferReady(encoder, index, readyInfo)).sendToTarget();
                            continue;
                        }
                        // No buffer, for example INFO_TRY_AGAIN_LATER: clear the info and keep it
                        // for the next round.
                        info.set(0, 0, 0, 0);
                        pendingInfos.offer(info);
                        break;
                    }
                    // After draining, fill the next input buffer unless the listener holds too
                    // many outputs.
                    requestRead();
                    break;
                // Creates the AudioRecords the mode needs, starts them and the encoder, then falls
                // through into MSG_READ_DATA. If a record can't be created, the error goes to the
                // listener and nothing is read.
                case MSG_INITIALIZE_RECORDER:
                    if (mode == SIMPLE_MIC) {
                        micRecord = createMicRecord(sampleRate, channelConfig, audioEncoding);
                        if (micRecord == null) {
                            eventHandler.notifyError(MicRecorder.this, new IllegalStateException());
                            return;
                        }
                    } else if (mode == LIVE_BROADCASTER) {
                        // AudioPlaybackCaptureConfiguration exists only from Android 10 (API 29).
                        // On older systems playbackRecord stays null and the error branch below
                        // runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            playbackRecord = createPlaybackRecord(sampleRate, channelConfig,
                                    audioEncoding, projection);
                        }
                        if (playbackRecord == null) {
                            eventHandler.notifyError(MicRecorder.this, new IllegalStateException());
                            return;
                        }
                    } else if (mode == PLAYBACK_MIC_MIXED) {
                        // Both sources are created, and a failure of either one fails
                        // initialization.
                        micRecord = createMicRecord(sampleRate, channelConfig, audioEncoding);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            playbackRecord = createPlaybackRecord(sampleRate, channelConfig,
                                    audioEncoding, projection);
                        }
                        if (micRecord == null || playbackRecord == null) {
                            eventHandler.notifyError(MicRecorder.this, new IllegalStateException());
                            return;
                        }
                    }
                    try {
                        if (micRecord != null) {
                            micRecord.startRecording();
                        }
                        if (playbackRecord != null) {
                            playbackRecord.startRecording();
                        }
                    } catch (IllegalStateException e) {
                        // startRecording throws IllegalStateException for a record that can't
                        // start. Both records are released, the failure is tracked as
                        // MIC_RECORD_ERROR_CODE and passed to the listener.
                        if (micRecord != null) {
                            micRecord.release();
                        }
                        if (playbackRecord != null) {
                            playbackRecord.release();
                        }
                        CommonUtils.logError(TAG, "start record failed", e);
                        ErrorCodes.Companion.reportError(ErrorCodes.MIC_RECORD_ERROR_CODE);
                        eventHandler.notifyError(MicRecorder.this, e);
                        return;
                    }

                    try {
                        // If the encoder fails to start, the exception goes to the listener and
                        // reading never begins.
                        encoder.start();
                    } catch (Exception e) {
                        eventHandler.notifyError(MicRecorder.this, e);
                        return;
                    }
                    // No break: fall through to read the first data right away.
                case MSG_READ_DATA:
                    // Commit read to encoder.
                    if (!stopped.get()) {
                        // Zero timeout: when no input buffer is free, the read is retried after
                        // readDelayMs instead of blocking the thread.
                        int index = encoder.getCodec().dequeueInputBuffer(0);
                        if (index >= 0) {
                            // Read to the buffer specified by index.
                            if (!stopped.get()) {
                                ByteBuffer inputBuffer = encoder.getCodec().getInputBuffer(index);
                                // offset tells queueInputBuffer where the data starts; capacity
                                // sets the size of each source read.
                                int offset = inputBuffer.position();
                                int capacity = inputBuffer.capacity();
                                boolean eos = false;
                                // A source whose recording state is STOPPED marks the end of the
                                // stream; in mixed mode, either source stopping ends it.
                                if (micRecord != null) {
                                    eos = micRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
                                    if (eos) {
                                        Log.e(TAG, "mic record eos");
                                    }
                                }
                                if (playbackRecord != null) {
                                    eos = eos || playbackRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
                                    if (eos) {
                                        Log.e(TAG, "playback record eos");
                                    }
                                }
                                int size;
                                if (!eos) {
                                    ByteBuffer micBuffer = null;
                                    if (micRecord != null) {
                                        // AudioRecord.read(ByteBuffer) writes into a direct
                                        // buffer; each source gets one sized to the codec input
                                        // capacity. Its limit is the bytes read (none on an error
                                        // code), so only those are queued.
                                        micBuffer = ByteBuffer.allocateDirect(capacity);
                                        micBuffer.limit(Math.max(0, micRecord.read(micBuffer, capacity)));
                                    }
                                    ByteBuffer playbackBuffer = null;
                                    if (playbackRecord != null) {
                                        playbackBuffer = ByteBuffer.allocateDirect(capacity);
                                        playbackBuffer.limit(Math.max(0, playbackRecord.read(playbackBuffer, capacity)));
                                    }
                                    // Sources keep a fixed order, mic first and playback second.
                                    // With a single source, its buffer is queued unchanged.
                                    ArrayList<ByteBuffer> sources = new ArrayList<>();
                                    if (micBuffer != null) {
                                        sources.add(micBuffer);
                                    }
                                    if (playbackBuffer != null) {
                                        sources.add(playbackBuffer);
                                    }
                                    ByteBuffer mixed = null;
                                    if (sources.size() != 0) {
                                        mixed = sources.get(0);
                                        if (sources.size() != 1) {
                                            // Average the 16-bit little-endian samples of all
                                            // sources, as many as the shortest read holds.
                                            int count = sources.size();
                                            // With two sources, count - 1 is the playback buffer,
                                            // so samples is the shorter read in 16-bit units:
                                            // reads of 4096 and 4000 bytes give 2000 samples.
                                            int samples = Math.min(mixed.limit(), sources.get(count - 1).limit()) / 2;
                                            short[][] pcm = new short[count][samples];
                                            for (int i = 0; i < count; i++) {
                                                for (int k = 0; k < samples; k++) {
                                                    // Each byte pair is rebuilt as low | high << 8 and
                                                    // cast to short, which restores the sign: bytes 0x18
                                                    // and 0xFC give 0xFC18, which is -1000.
                                                    int low = sources.get(i).get(k * 2) & 0xff;
                                                    pcm[i][k] = (short) ((sources.get(i).get(k * 2 + 1) & 0xff) << 8 | low);
                                                }
                                            }
                                            short[] average = new short[samples];
                                            for (int k = 0; k < samples; k++) {
                                                // Summed in an int so full-scale samples can't
                                                // overflow before the division; mic 1000 and
                                                // playback -2000 give -1000 / 2 = -500.
                                                int sum = 0;
                                                for (int i = 0; i < count; i++) {
                                                    sum += pcm[i][k];
                                                }
                                                average[k] = (short) (sum / count);
                                            }
                                            // The average is written back into the first source
                                            // with absolute puts, which leave its position at
                                            // zero, so the later put copies it from the start up
                                            // to the new limit.
                                            for (int k = 0; k < samples; k++) {
                                                mixed.put(k * 2, (byte) (average[k] & 0xff));
                                                mixed.put(k * 2 + 1, (byte) ((average[k] & 0xff00) >> 8));
                                            }
                                            mixed.limit(samples * 2);
                                        }
                                    }
                                    // Copies mixed from position to limit into the codec buffer.
                                    // This advances inputBuffer's position, which is then read as
                                    // the queued size.
                                    inputBuffer.put(mixed);
                                    size = inputBuffer.position();
                                } else {
                                    // At end of stream an empty buffer is queued, carrying the
                                    // END_OF_STREAM flag.
                                    size = 0;
                                }
                                // Bytes to 16-bit sample count.
                                int sampleCount = size << 3 >> 4;
                                // timestamps caches the duration for each sample count under that
                                // count, and the next expected pts under key -1; no count is
                                // negative, so the keys never clash. Mono at 44100 Hz: 2048
                                // samples give 2048 * 1000000 / 44100 = 46439 µs.
                                long durationUs = timestamps.get(sampleCount, -1L);
                                if (durationUs == -1L) {
                                    durationUs = sampleCount * 1000000L / bytesPerSecond;
                                    timestamps.put(sampleCount, durationUs);
                                }
                                // The capture time of the buffer's first sample is estimated as
                                // now minus the buffer's duration, in microseconds.
                                long pts = SystemClock.elapsedRealtimeNanos() / 1000L - durationUs;
                                long lastPts = timestamps.get(-1, -1L);
                                // Before the first buffer there is no expected pts, so the
                                // estimate is used as it is.
                                if (lastPts == -1L) {
                                    lastPts = pts;
                                }
                                // Keep the expected timestamp unless it lags by two durations or more.
                                if (pts - lastPts < durationUs << 1) {
                                    // With 46439 µs buffers, an expected 1000000 and an estimate
                                    // of 1050000 differ by 50000, which is below 92878, so pts
                                    // stays 1000000. An estimate earlier than expected also keeps
                                    // the expected value.
                                    pts = lastPts;
                                }
                                // The next expected pts is this pts plus the duration, for example
                                // 1000000 + 46439 = 1046439.
                                timestamps.put(-1, durationUs + pts);
                                // Data buffers carry BUFFER_FLAG_KEY_FRAME; only the end-of-stream
                                // buffer carries END_OF_STREAM.
                                int flags = eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : MediaCodec.BUFFER_FLAG_KEY_FRAME;
                                encoder.getCodec().queueInputBuffer(index, offset, size, pts, flags);
                            }
                            // The drain runs as a separate message, so messages already queued
                            // ahead of it, such as buffer releases, are handled first.
                            if (!stopped.get()) {
                                sendEmptyMessage(MSG_COMMIT_READ);
                            }
                        } else {
                            // Schedule next read job.
                            sendEmptyMessageDelayed(MSG_READ_DATA, readDelayMs);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Delivers encoder events to the listener on the looper chosen in start. The recorder thread
     * calls notifyFormatChanged and notifyBufferReady from runnables it posts to this handler.
     * notifyError posts its own runnable, so all three reach the listener on that looper.
     */
    public static class ListenerHandler extends Handler {
        /**
         * stop sets this to null, after which queued events are dropped; notifyError checks it
         * when its runnable runs, not when it is posted.
         */
        public BaseEncoder.Listener listener;

        public ListenerHandler(Looper looper, BaseEncoder.Listener listener) {
            super(looper);
            this.listener = listener;
        }

        public void notifyError(AudioRecorder recorder, Exception error) {
            Message.obtain(this, () -> {
                if (listener != null) {
                    listener.onError(recorder, error);
                }
            }).sendToTarget();
        }

        public void notifyFormatChanged(BaseEncoder encoder, MediaFormat format) {
            if (listener != null) {
                listener.onFormatChanged(encoder, format);
            }
        }

        public void notifyBufferReady(BaseEncoder encoder, int index, MediaCodec.BufferInfo info) {
            if (listener != null) {
                listener.onBufferReady(encoder, index, info);
            }
        }
    }

    /**
     * sampleRate times channelCount; durations divide the sample count by it. At 44100 Hz stereo
     * it is 88200, so 4096 bytes, which are 2048 samples, last 23219 µs.
     */
    public int bytesPerSecond;
    /**
     * CHANNEL_IN_STEREO for two channels and CHANNEL_IN_MONO for any other count; both sources use
     * it.
     */
    public int channelConfig;

    /**
     * Created on the recorder thread during initialization, according to mode; null when the mode
     * has no such source or creation failed.
     */
    public AudioRecord micRecord;
    public AudioRecord playbackRecord;
    /**
     * The mixing and sample-count code read two bytes per sample, which matches this 16-bit
     * encoding.
     */
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Message codes for RecordHandler; stop queues MSG_STOP and then MSG_RELEASE_RECORDER.
     */
    private static final int MSG_RELEASE_RECORDER = 5;
    private static final int MSG_STOP = 4;
    private static final int MSG_COMMIT_READ = 2;
    private static final int MSG_READ_DATA = 1;
    private static final int MSG_INITIALIZE_RECORDER = 0;
    private static final int MSG_RELEASE_BUFFER = 3;

    // Records only microphone.
    public static final int SIMPLE_MIC = 1;
    // Records only audio output from other applications.
    public static final int LIVE_BROADCASTER = 2;
    // Records audio output from other applications as well as microphone.
    public static final int PLAYBACK_MIC_MIXED = SIMPLE_MIC | LIVE_BROADCASTER;

    /**
     * Kept from start; events are delivered through eventHandler's copy, which stop clears.
     */
    public BaseEncoder.Listener listener;

    /**
     * Created in start on the caller's looper; stop clears its listener.
     */
    public ListenerHandler eventHandler;

    public int sampleRate;

    /**
     * Starts with room for two entries and grows as new sample counts appear.
     */
    public SparseLongArray timestamps = new SparseLongArray(2);

    /**
     * Set by stop on the caller's thread and read by each loop on the recorder thread, so reads
     * and drains already in progress end at their next check.
     */
    public AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * Only stores settings and creates the thread; nothing is opened or started until start.
     */
    public MicRecorder(AudioConfig config, MediaProjection projection, int mode) {
        this.projection = projection;
        this.mode = mode;
        encoder = new AudioEncoder(config);
        sampleRate = config.sampleRate;
        int channelCount = config.channelCount;
        bytesPerSecond = sampleRate * channelCount;
        channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        thread = new HandlerThread("MicRecorder");
    }

    /**
     * Returns null when the minimum buffer size is invalid or the record does not initialize; only
     * the second case is tracked as a mic init error. The record's buffer is twice the minimum
     * size.
     */
    public static AudioRecord createMicRecord(int sampleRateInHz, int channelConfig, int audioFormat) {
        AudioRecord ret = null;
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
                audioFormat);
        // getMinBufferSize returns a negative error code for unsupported parameters, so zero or
        // below means no record is created.
        if (bufferSizeInBytes <= 0) {
            Log.e(TAG, String.format(Locale.US, "Bad arguments: getMinBufferSize(%d, %d, %d)",
                    sampleRateInHz, channelConfig, audioFormat));
            return ret;
        }
        ret = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig,
                audioFormat, bufferSizeInBytes * 2);
        if (ret.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.e(TAG, String.format(Locale.getDefault(), "create AudioRecord failed," +
                            "sampleRate:%d,channelConfig:%d,audioFormat:%d,sizeInByte:%d",
                    sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes * 2));
            ErrorCodes.Companion.reportError(ErrorCodes.getMicInitError());
            ret = null;
        } else {
            Log.i(TAG, String.format(Locale.getDefault(), "create AudioRecord Success," +
                            "sampleRate:%d,channelConfig:%d,audioFormat:%d,sizeInByte:%d",
                    sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes * 2));
        }
        return ret;
    }

    /**
     * Builds a record that captures other apps' media and game playback through the projection,
     * with the same buffer sizing and null returns as createMicRecord. Callers guard it with an
     * Android 10 check.
     */
    public static AudioRecord createPlaybackRecord(int sampleRateInHz, int channelConfig, int audioFormat, MediaProjection projection) {
        AudioRecord ret = null;
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
                audioFormat);
        if (bufferSizeInBytes <= 0) {
            Log.e("biz_audio_playback", String.format(Locale.US, "Bad arguments: getMinBufferSize(%d, %d, %d)",
                    sampleRateInHz, channelConfig, audioFormat));
            return ret;
        }
        AudioFormat playbackFormat = new AudioFormat.Builder()
            .setEncoding(audioFormat)
            .setSampleRate(sampleRateInHz)
            .setChannelMask(channelConfig)
            .build();
        AudioPlaybackCaptureConfiguration configuration = new AudioPlaybackCaptureConfiguration.Builder(projection)
            .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
            .addMatchingUsage(AudioAttributes.USAGE_GAME)
            .build();
        ret = new AudioRecord.Builder()
            .setAudioFormat(playbackFormat)
            .setBufferSizeInBytes(bufferSizeInBytes * 2)
            .setAudioPlaybackCaptureConfig(configuration)
            .build();
        if (ret.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.e("biz_audio_playback", String.format(Locale.US, "Bad arguments to new AudioRecord %d, %d, %d",
                    sampleRateInHz, channelConfig, audioFormat));
            ErrorCodes.Companion.reportError(ErrorCodes.getPlaybackInitError());
            ret = null;
        }
        return ret;
    }


    /**
     * Starts capture and encoding on the recorder thread. The listener gets format changes, ready
     * output buffers and errors on the calling thread's looper.
     */
    public void start(BaseEncoder.Listener listener) {
        this.listener = listener;
        // The thread must be running before its looper is fetched, and both handlers must exist
        // before the init message runs and posts events.
        thread.start();
        recordHandler = new RecordHandler(thread.getLooper());
        // Events go to the looper of the thread calling start.
        eventHandler = new ListenerHandler(Looper.myLooper(), listener);
        recordHandler.sendEmptyMessage(MSG_INITIALIZE_RECORDER);
    }

    /**
     * Hands an output buffer back once the listener has written it; reading goes on from there.
     */
    public void releaseOutputBuffer(int index) {
        if (recordHandler != null) {
            // The release runs on the recorder thread, in order with the reads and drains that use
            // the same codec and pendingIndices.
            Message.obtain(recordHandler, MSG_RELEASE_BUFFER, index, 0).sendToTarget();
        }
    }

    /**
     * Stops reading, then stops and releases capture and the codec on the recorder thread.
     */
    public void stop() {
        // Set first, so a read or drain that is running ends at its next check.
        stopped.set(true);
        if (eventHandler != null) {
            // Drops events still queued for the listener.
            eventHandler.listener = null;
        }
        if (recordHandler != null) {
            // Pending reads and drains are discarded, so stop and release are the last messages
            // handled.
            recordHandler.removeCallbacksAndMessages(null);
            recordHandler.sendEmptyMessage(MSG_STOP);
            recordHandler.sendEmptyMessage(MSG_RELEASE_RECORDER);
        }
        // quitSafely still handles the stop and release messages already queued, then ends the
        // looper.
        thread.quitSafely();
    }

}
