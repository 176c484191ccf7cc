/*
 * Login record holding the device, time and mid as strings.
 */
package com.bralarex.luping.data.bo

data class LoginRecord(
    val login_device: String,
    val login_time: String,
    val mid: String
)
