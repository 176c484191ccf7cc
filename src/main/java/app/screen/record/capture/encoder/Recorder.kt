/*
 * Records the screen into MP4 files on its own HandlerThread. start prepares a video encoder with
 * Surface input, a virtual display that draws into that surface, an optional MicRecorder and a
 * Muxer, then drains the encoder every 10 ms. Samples that arrive before the needed formats are
 * known are copied into pendingSamples and flushed once the muxer starts. pause, resume and stop
 * are posted to the same thread. While paused, samples are dropped, and the gap is later taken out
 * of the timestamps. With segment type 1, a periodic size check rolls over to a new file.
 */
package app.screen.record.capture.encoder

import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import app.screen.record.capture.encoder.segment.SegmentConfig
import app.util.CommonUtils
import com.app.core.media.recorder.AudioRecorder
import com.app.core.media.recorder.BaseEncoder
import com.app.core.media.recorder.MicRecorder
import com.app.core.media.recorder.Muxer
import com.app.core.media.recorder.RecordCallback
import com.tencent.mars.xlog.Log
import java.io.File
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 录屏器：MediaProjection -> VirtualDisplay -> 视频编码器(Surface 输入)，
 * 麦克风/内录 -> AAC 编码器(MicRecorder)，两路写入 mp4(MediaMuxer)，按 SegmentConfig 分段
 * 编码输出、文件写入与回调都在录制线程上进行
 */
class Recorder(
    @JvmField val params: RecordParams,
    private val projection: MediaProjection,
    private val segmentConfig: SegmentConfig
) {
    /**
     * Optional listener; each event is skipped while it is null. It must be set before start to
     * receive onStart.
     */
    @JvmField
    var callback: RecordCallback? = null

    private val tag = "biz_recorder"
    private val thread = HandlerThread("Recorder")
    /**
     * Created in start from the thread's looper; post checks whether it is initialized, so calls
     * made before start are ignored.
     */
    private lateinit var handler: Handler

    private var videoCodec: MediaCodec? = null
    private var inputSurface: Surface? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var micRecorder: MicRecorder? = null
    private var muxer: Muxer? = null

    private var videoFormat: MediaFormat? = null
    private var audioFormat: MediaFormat? = null
    /**
     * Track indexes in the current muxer, -1 until added; audioTrack stays -1 without an audio
     * format, and writeSample then drops audio.
     */
    private var videoTrack = -1
    private var audioTrack = -1

    /** 文件开始写入前到达的数据，开始后按顺序写入 */
    private val pendingSamples = ArrayList<Sample>()

    private var started = false
    /**
     * Set by release; every runnable, writeSample, stop and fail return early once it is true.
     */
    private var stopped = false
    private var paused = false
    /**
     * resumePending makes the next written sample fold the pause gap into pausedUs. waitKeyFrame
     * holds back video until a key frame, and it is set at start, on resume and on each new
     * segment.
     */
    private var resumePending = false
    private var waitKeyFrame = true

    /** 暂停累计的时长(微秒)，从写入的时间戳中扣除 */
    private var pausedUs = 0L
    /**
     * The largest encoder timestamp written so far, used to measure a pause. lastVideoPts and
     * lastAudioPts keep each track's last adjusted timestamp.
     */
    private var lastRawPts = -1L
    private var lastVideoPts = -1L
    private var lastAudioPts = -1L
    private var firstPts = -1L
    private var lastProgress = -1L
    /**
     * Counts samples across every segment; stop treats zero as nothing recorded.
     */
    private var samplesWritten = 0

    /**
     * A queued copy holds only the payload, so its info has offset 0 and keeps the size, timestamp
     * and flags.
     */
    private class Sample(val video: Boolean, val data: ByteBuffer, val info: MediaCodec.BufferInfo)

    private val projectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            // 投屏被系统或用户结束时，录制随之结束
            stop()
        }
    }

    private val audioListener = object : BaseEncoder.Listener {
        override fun onError(recorder: AudioRecorder, exception: Exception) {
            fail(exception)
        }

        override fun onFormatChanged(encoder: BaseEncoder, format: MediaFormat) {
            audioFormat = format
            startMuxerIfReady()
        }

        // On failure it returns before releasing the index, because fail has already stopped the
        // recorder and cleared micRecorder.
        override fun onBufferReady(encoder: BaseEncoder, index: Int, info: MediaCodec.BufferInfo) {
            try {
                val buffer = encoder.getCodec().getOutputBuffer(index)
                if (buffer != null) {
                    writeSample(false, buffer, info)
                }
            } catch (e: Exception) {
                fail(e)
                return
            }
            micRecorder?.releaseOutputBuffer(index)
        }
    }

    /**
     * Reschedules itself every 10 ms until stopped; an exception ends the recording through fail
     * and stops the loop.
     */
    private val drainRunnable = object : Runnable {
        override fun run() {
            if (stopped) {
                return
            }
            try {
                drainVideo()
            } catch (e: Exception) {
                fail(e)
                return
            }
            handler.postDelayed(this, 10L)
        }
    }

    /**
     * Every checkInterval, it rolls over once the started file's length reaches maxFileSize: with
     * a limit of 500, a length of 512 closes the file and opens the next.
     */
    private val segmentRunnable = object : Runnable {
        override fun run() {
            if (stopped) {
                return
            }
            val current = muxer
            if (current != null && current.started && current.length() >= segmentConfig.maxFileSize) {
                try {
                    nextSegment()
                } catch (e: Exception) {
                    fail(e)
                    return
                }
            }
            handler.postDelayed(this, segmentConfig.checkInterval)
        }
    }

    /**
     * Call it once only: Thread.start throws on a second call. Preparation runs on the new thread;
     * if it fails, fail releases everything and reports onFailure, and no onStart follows.
     */
    fun start() {
        thread.start()
        handler = Handler(thread.looper)
        handler.post {
            try {
                prepare()
            } catch (e: Exception) {
                CommonUtils.logError(tag, "start failed", e)
                fail(e)
                return@post
            }
            started = true
            callback?.onStart()
            handler.post(drainRunnable)
            // Size checks run only for segment type 1 with a positive limit; otherwise everything
            // goes into one file.
            if (segmentConfig.segmentType == 1 && segmentConfig.maxFileSize > 0) {
                handler.postDelayed(segmentRunnable, segmentConfig.checkInterval)
            }
        }
    }

    /**
     * Only the flag changes; the encoders keep producing, and writeSample drops their output.
     */
    fun pause() {
        post {
            if (started && !paused) {
                paused = true
                callback?.onPause()
            }
        }
    }

    /**
     * A key frame is requested so that the resumed stretch starts decodable; the gap is measured
     * at the next written sample.
     */
    fun resume() {
        post {
            if (started && paused) {
                paused = false
                resumePending = true
                waitKeyFrame = true
                requestKeyFrame()
                callback?.onResume()
            }
        }
    }

    /**
     * Drains what the encoder has already produced, then releases. A file with no samples written
     * is deleted and reported as a failure instead of through onStop.
     */
    fun stop() {
        post {
            if (stopped) {
                return@post
            }
            try {
                drainVideo()
            } catch (e: Exception) {
                Log.w(tag, "drain on stop failed: $e")
            }
            val path = muxer?.path
            val written = samplesWritten
            release()
            if (path == null || written == 0) {
                path?.let { File(it).delete() }
                callback?.onFailure(IllegalStateException("nothing recorded"))
            } else {
                callback?.onStop(path)
            }
        }
    }

    /**
     * Drops the action before start has run or after the thread has ended.
     */
    private fun post(action: () -> Unit) {
        if (!this::handler.isInitialized || !thread.isAlive) {
            return
        }
        handler.post(action)
    }

    /**
     * The encoder is configured before createInputSurface and started before the virtual display
     * begins drawing into that surface.
     */
    private fun prepare() {
        val video = params.video
        val format = video.toFormat()
        val codec = if (video.codecName != null) {
            MediaCodec.createByCodecName(video.codecName)
        } else {
            MediaCodec.createEncoderByType(video.mimeType)
        }
        videoCodec = codec
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        inputSurface = codec.createInputSurface()
        codec.start()
        muxer = Muxer(newFilePath())
        projection.registerCallback(projectionCallback, handler)
        virtualDisplay = projection.createVirtualDisplay(
            "Recorder-display", video.width, video.height,
            Resources.getSystem().displayMetrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, inputSurface, null, null
        )
        val audio = params.audio
        // Audio needs both a config and a non-zero source; with source 0, micRecorder stays null,
        // and the muxer starts on video alone.
        if (audio != null && params.audioSource > 0) {
            val mic = MicRecorder(audio, projection, params.audioSource)
            micRecorder = mic
            mic.start(audioListener)
        }
        Log.i(tag, "start: $video, audio: ${audio?.mimeType}, source: ${params.audioSource}")
    }

    /**
     * Takes every ready output buffer without waiting. A format change stores the video format and
     * may start the muxer; any other negative index ends this pass.
     */
    private fun drainVideo() {
        val codec = videoCodec ?: return
        while (true) {
            val info = MediaCodec.BufferInfo()
            val index = codec.dequeueOutputBuffer(info, 0)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                videoFormat = codec.outputFormat
                startMuxerIfReady()
                continue
            }
            if (index < 0) {
                return
            }
            val buffer = codec.getOutputBuffer(index)
            if (buffer != null) {
                writeSample(true, buffer, info)
            }
            codec.releaseOutputBuffer(index, false)
        }
    }

    /**
     * 视频格式与(有声时)音频格式都到齐后开始写文件
     */
    private fun startMuxerIfReady() {
        val current = muxer ?: return
        // A started muxer never takes tracks again; audio is awaited only when a MicRecorder
        // exists.
        if (current.started || videoFormat == null || (micRecorder != null && audioFormat == null)) {
            return
        }
        videoTrack = current.addTrack(videoFormat!!)
        if (audioFormat != null) {
            audioTrack = current.addTrack(audioFormat!!)
        }
        current.start()
        // The queue is copied and cleared first because writeSample runs again for each entry; the
        // muxer has now started, so nothing is queued twice.
        val pending = ArrayList(pendingSamples)
        pendingSamples.clear()
        for (sample in pending) {
            writeSample(sample.video, sample.data, sample.info)
        }
    }

    private fun writeSample(isVideo: Boolean, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        // Codec-config buffers are skipped because the format given to addTrack carries that data;
        // empty buffers and any after stop are dropped.
        if (stopped || info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0 || info.size <= 0) {
            return
        }
        val current = muxer ?: return
        if (!current.started) {
            // 复制一份，编码器的缓冲区会被复用
            val copy = ByteBuffer.allocate(info.size)
            buffer.position(info.offset)
            buffer.limit(info.offset + info.size)
            copy.put(buffer)
            copy.flip()
            val copyInfo = MediaCodec.BufferInfo()
            copyInfo.set(0, info.size, info.presentationTimeUs, info.flags)
            pendingSamples.add(Sample(isVideo, copy, copyInfo))
            return
        }
        if (paused) {
            return
        }
        // Only video waits for a key frame, so each stretch and each segment begins decodable.
        if (isVideo && waitKeyFrame) {
            if (info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME == 0) {
                return
            }
            waitKeyFrame = false
        }
        val rawPts = info.presentationTimeUs
        if (resumePending) {
            // 恢复后的第一帧接在暂停前的最后一帧之后
            resumePending = false
            // Example: the last raw timestamp written is 5,000,000 µs and the first after resume
            // is 8,000,000 µs, so pausedUs grows by 3,000,000 and the sample lands right after the
            // pre-pause one.
            if (lastRawPts >= 0 && rawPts > lastRawPts) {
                pausedUs += rawPts - lastRawPts
            }
        }
        var pts = rawPts - pausedUs
        val lastTrackPts = if (isVideo) lastVideoPts else lastAudioPts
        // Each track must strictly increase, so a tie or a step back moves to 1 µs after that
        // track's last timestamp.
        if (pts <= lastTrackPts) {
            pts = lastTrackPts + 1
        }
        val track = if (isVideo) videoTrack else audioTrack
        if (track < 0) {
            return
        }
        val outInfo = MediaCodec.BufferInfo()
        outInfo.set(info.offset, info.size, pts, info.flags)
        buffer.position(info.offset)
        buffer.limit(info.offset + info.size)
        current.writeSampleData(track, buffer, outInfo)
        samplesWritten++
        if (isVideo) lastVideoPts = pts else lastAudioPts = pts
        // lastRawPts only moves forward, so an audio sample slightly older than the last video
        // frame cannot shrink a measured pause.
        if (rawPts > lastRawPts) {
            lastRawPts = rawPts
        }
        if (firstPts < 0) {
            firstPts = pts
        }
        // Measured from the current file's first sample and reported after each 100,000 µs step:
        // 0, then 100,000 or later.
        val progress = pts - firstPts
        if (lastProgress < 0 || progress - lastProgress >= 100_000L) {
            lastProgress = progress
            callback?.onProgress(progress)
        }
    }

    /**
     * 当前文件达到上限：关闭它，在新文件中继续，时长从 0 重新计
     */
    private fun nextSegment() {
        // Runs on the recording thread. The started muxer guarantees videoFormat is set, so the
        // new file gets its tracks straight away and needs no queue. Progress restarts, and video
        // waits for the key frame requested here.
        val old = muxer ?: return
        old.release()
        callback?.onWarning(old.path)
        val next = Muxer(newFilePath())
        videoTrack = next.addTrack(videoFormat!!)
        audioTrack = if (audioFormat != null) next.addTrack(audioFormat!!) else -1
        next.start()
        muxer = next
        firstPts = -1L
        lastProgress = -1L
        waitKeyFrame = true
        requestKeyFrame()
    }

    /**
     * Failures are only logged; writeSample keeps waiting for the next key frame the encoder
     * emits.
     */
    private fun requestKeyFrame() {
        try {
            val bundle = Bundle()
            bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0)
            videoCodec?.setParameters(bundle)
        } catch (e: Exception) {
            Log.w(tag, "request sync frame failed: $e")
        }
    }

    /**
     * Names the file by local time to the second, in the video directory or else the cache
     * directory. A clash adds _1, _2 and so on.
     */
    private fun newFilePath(): String {
        val dir = CommonUtils.getFileStore().videoDir ?: CommonUtils.getFileStore().cacheDir
        val name = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        var file = File(dir, "$name.mp4")
        var n = 1
        while (file.exists()) {
            file = File(dir, "${name}_$n.mp4")
            n++
        }
        return file.path
    }

    /**
     * Ignored once stopped, so later errors are not reported again.
     */
    private fun fail(e: Exception) {
        if (stopped) {
            return
        }
        CommonUtils.logError(tag, "record failed", e)
        release()
        callback?.onFailure(e)
    }

    /**
     * 释放编码器、虚拟屏幕与文件，并结束录制线程
     */
    private fun release() {
        // Set first so that queued or in-flight work returns early; the next call clears the drain
        // and segment loops.
        stopped = true
        handler.removeCallbacksAndMessages(null)
        micRecorder?.stop()
        micRecorder = null
        try {
            muxer?.release()
        } catch (e: Exception) {
            Log.w(tag, "muxer release failed: $e")
        }
        virtualDisplay?.release()
        virtualDisplay = null
        projection.unregisterCallback(projectionCallback)
        try {
            videoCodec?.stop()
        } catch (e: Exception) {
            Log.w(tag, "video codec stop failed: $e")
        }
        videoCodec?.release()
        videoCodec = null
        inputSurface?.release()
        inputSurface = null
        // Posts made after the quit are not run, so stop or pause after release does nothing.
        thread.quitSafely()
    }
}
