/*
 * Grant result holding a plan, a login record and an integer status.
 */
package com.bralarex.luping.data.bo

data class GrantRes(
    val plan: Plan,
    val record: Record,
    val vip_status: Int
)
