/*
 * Registers a notification channel whose display name is looked up by resource-naming convention,
 * and returns the channel id that callers post notifications under.
 */
package app.screen.record.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes

/**
 * 通知渠道：渠道 id 取自字符串资源，渠道名取同名的 *_title 字符串（没有时用 id）
 */
object ChannelHelper {

    /**
     * 创建（已存在时更新）渠道，返回渠道 id
     */
    @JvmStatic
    @JvmOverloads
    fun createChannel(
        context: Context,
        @StringRes channelIdRes: Int,
        importance: Int = NotificationManager.IMPORTANCE_DEFAULT
    ): String {
        val channelId = context.getString(channelIdRes)
        // Below Android O there are no channels, so nothing is registered, but the id is still
        // returned for callers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val res = context.resources
            // Example: an entry named rec_channel_id loses its _id suffix and becomes
            // rec_channel_title; an entry without _id just gets _title appended.
            val titleName = res.getResourceEntryName(channelIdRes).removeSuffix("_id") + "_title"
            val titleRes = res.getIdentifier(titleName, "string", context.packageName)
            // getIdentifier returns 0 when no such string exists, and the channel id then serves
            // as the name.
            val title = if (titleRes != 0) context.getString(titleRes) else channelId
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(channelId, title, importance))
        }
        return channelId
    }
}
