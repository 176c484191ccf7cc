package app.screen.record.capture.encoder

import com.app.core.media.recorder.AudioConfig

/**
 * 一次录制的参数：音频（无声录制时为空）、视频，以及音频来源
 * audioSource: 0 无声, 1 麦克风, 2 内录, 3 麦克风+内录
 */
class RecordParams(
    @JvmField val audio: AudioConfig?,
    @JvmField val video: VideoEncoder,
    @JvmField val audioSource: Int
)
