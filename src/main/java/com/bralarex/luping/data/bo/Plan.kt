/*
 * Plan with an expiry timestamp, an extension policy list, a device login limit and a level.
 */
package com.bralarex.luping.data.bo

data class Plan(
    val expire_timestamp: Long,
    val extend_policy: List<Any>,
    val login_device_limit: Int,
    val vip_level: Int
)
