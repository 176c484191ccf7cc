/*
 * Hands out notification ids from a process-wide singleton, giving each channel its own block of
 * 1000 ids in order of first use.
 */
package app.screen.record.common

/**
 * 通知 id：每个渠道一段 id（相隔 1000）
 * newEach = false 时同一渠道总是同一个 id（后发的通知替换前一条，如前台录制通知）；
 * true 时每次取下一个 id（通知逐条保留，如录制完成、导出完成）
 */
class NotificationChannels private constructor() {

    private val baseIds = HashMap<String, Int>()
    private val counters = HashMap<String, Int>()

    @Synchronized
    fun obtainNotificationId(channelId: String, newEach: Boolean): Int {
        // The first channel seen gets base 1000 and the second 2000. The block stays fixed for the
        // life of the process.
        val base = baseIds.getOrPut(channelId) { (baseIds.size + 1) * 1000 }
        if (!newEach) {
            return base
        }
        // Cycles 1 through 999, so ids stay inside the channel's block: the first call gives
        // base+1, and after base+999 it comes back to base+1.
        val next = (counters[channelId] ?: 0) % 999 + 1
        counters[channelId] = next
        return base + next
    }

    companion object {
        private val instance = NotificationChannels()

        @JvmStatic
        fun getInstance(): NotificationChannels = instance
    }
}
