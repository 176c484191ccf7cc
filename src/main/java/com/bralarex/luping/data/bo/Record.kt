/*
 * Pairs a login device count with a list of login records.
 */
package com.bralarex.luping.data.bo

data class Record(
    val login_device_num: Int,
    val login_record: List<LoginRecord>
)
