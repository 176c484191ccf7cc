/*
 * Holds the settings of one video encoding, namely output size, bitrate, frame rate, key-frame
 * interval, codec name and mime type, and turns them into a MediaFormat for configuring an
 * encoder. toFormat builds a new format from the unchanging fields on every call, so repeated
 * calls give equal formats. codecName is carried and printed here, but toFormat does not use it.
 */
package app.screen.record.capture.encoder

import android.media.MediaCodecInfo
import android.media.MediaFormat

/**
 * 视频编码参数：输出宽高、码率(bps)、帧率、关键帧间隔(秒)，以及选中的编码器名与 mime
 * codecName 为空时按 mime 创建编码器
 */
class VideoEncoder(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val bitrate: Int,
    @JvmField val frameRate: Int,
    @JvmField val iFrameInterval: Int,
    @JvmField val codecName: String?,
    @JvmField val mimeType: String,
    @JvmField val codecProfileLevel: MediaCodecInfo.CodecProfileLevel?
) {

    /**
     * 编码器的输入来自 Surface（VirtualDisplay 画面）
     */
    fun toFormat(): MediaFormat {
        val format = MediaFormat.createVideoFormat(mimeType, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval)
        // Profile and level are written only when a profile-level object is given and both of its
        // values are non-zero. Otherwise the format leaves them out and the encoder picks its own.
        if (codecProfileLevel != null && codecProfileLevel.profile != 0 && codecProfileLevel.level != 0) {
            format.setInteger(MediaFormat.KEY_PROFILE, codecProfileLevel.profile)
            format.setInteger(MediaFormat.KEY_LEVEL, codecProfileLevel.level)
        }
        return format
    }

    override fun toString(): String {
        // Profile and level are not printed, so two encoders that differ only there print the
        // same.
        return "VideoEncoder(${width}x$height, bitrate=$bitrate, fps=$frameRate, iframe=$iFrameInterval, codec=$codecName, mime=$mimeType)"
    }
}
