/*
 * Sets up the application on start: forces the dark theme, keeps itself in a static field, logs
 * each activity's lifecycle and, on API 26 or later, registers two notification channels.
 */
package com.bralarex.luping

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.app.recorder.base.LupingApplication
import app.ui.ActivityLogger

import androidx.appcompat.app.AppCompatDelegate

class ScrApp: LupingApplication() {

    @JvmField
    val logTag = "App"
    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var scrApp: ScrApp
    }

    override fun onCreate(){
        super.onCreate()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        scrApp = this
        // Each activity's lifecycle goes to the log (tag "ui_page").
        registerActivityLifecycleCallbacks(ActivityLogger())
        // Notification channels exist only from API 26; older versions show notifications without
        // them.
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val normalChannel =
                NotificationChannel(getString(R.string.normal_channel_id), getString(R.string.normal_channel_title), NotificationManager.IMPORTANCE_DEFAULT)
            normalChannel.description = getString(R.string.normal_channel_description)
            val alertChannel =
                NotificationChannel(getString(R.string.alert_channel_id), getString(R.string.alert_channel_title), NotificationManager.IMPORTANCE_HIGH)
            alertChannel.description = getString(R.string.alert_channel_description)

            // Creating an existing channel id again updates its name and description but keeps the
            // importance the user chose.
            manager.createNotificationChannels(listOf(normalChannel, alertChannel))
        }
    }
}
