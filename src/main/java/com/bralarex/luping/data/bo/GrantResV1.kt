/*
 * Variant of GrantRes whose fields Gson maps from the keys grant_info, login_record and
 * grant_status.
 */
package com.bralarex.luping.data.bo

import com.google.gson.annotations.SerializedName

data class GrantResV1(
        @SerializedName("grant_info") val plan: Plan,
        @SerializedName("login_record")val record: Record,
        @SerializedName("grant_status")val vip_status: Int
)
