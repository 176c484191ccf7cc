package app.screen.record.capture.encoder.segment

/**
 * 分段录制配置
 * segmentType 1: 文件达到 maxFileSize 字节时结束当前段并开始新的一段；0: 不分段
 * checkInterval: 检查文件大小的间隔(毫秒)
 */
class SegmentConfig {
    @JvmField
    var maxFileSize: Long = 0L
    @JvmField
    var segmentType: Int = 0
    @JvmField
    var checkInterval: Long = 30 * 1000L
}
