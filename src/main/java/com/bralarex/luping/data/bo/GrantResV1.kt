package com.bralarex.luping.data.bo

import c.g.b.u.b

/**
 * Same fields and types as GrantRes; only the annotations differ.
 */
data class GrantResV1(
        @b("grant_info") val plan: Plan,
        @b("login_record")val record: Record,
        @b("grant_status")val vip_status: Int
)
