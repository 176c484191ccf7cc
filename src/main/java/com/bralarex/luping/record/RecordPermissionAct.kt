/*
 * Asks the system for screen-capture consent as soon as it opens and reports the answer by
 * broadcast. onCreate starts the consent screen. onActivityResult stores the result code and data,
 * then calls sendResultBroadcast, which sends them as "result_code" and "data" and closes this
 * screen. If the consent screen cannot be started, a toast is shown and the screen closes without
 * sending any broadcast.
 */
package com.bralarex.luping.record

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import app.util.CommonUtils
import com.bralarex.luping.R
import com.bralarex.luping.baseimpl.ScrActivity
import app.ui.layout.MessageUtil

/**
 * 录制权限获取
 */
class RecordPermissionAct : ScrActivity() {
    /**获取权限后返回的数据*/
    private var resultData: Intent? = null
    private var resultCode = 0
    /**
     * Matched in onActivityResult, so results for other requests are ignored.
     */
    private val requestCode = 0x12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setDefaultNightMode applies to the whole app process, not only this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        val mediaManager =
                CommonUtils.requireApplication(this).getSystemService(Context.MEDIA_PROJECTION_SERVICE) as
                        MediaProjectionManager
        val intent = mediaManager.createScreenCaptureIntent()
        try {
            startActivityForResult(intent, requestCode)
        } catch (exception: Exception) {
            CommonUtils.showToast("应用不支持在该设备上进行录屏")
            finish()
        }
    }

    fun sendResultBroadcast() {
        val permIntent = Intent()
        permIntent.setAction("action_screen_perm")
        // setPackage limits delivery to receivers inside this app.
        permIntent.setPackage(packageName)
        permIntent.putExtra("result_code", resultCode)
        permIntent.putExtra("data", resultData)
        sendBroadcast(permIntent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches store and broadcast the result in the same way; only the tracked flag and
        // the toast differ, so receivers must compare result_code with RESULT_OK.
        if (requestCode == this.requestCode) {
            if (resultCode != RESULT_OK) {
                CommonUtils.getTracker().trackEvent("录制内容", false)
                CommonUtils.showToast(MessageUtil.getString(this, R.string.record_permission))
                resultData = data
                this.resultCode = resultCode
                sendResultBroadcast()
            } else {
                CommonUtils.getTracker().trackEvent("录制内容", true)
                resultData = data
                this.resultCode = resultCode
                sendResultBroadcast()
                return
            }
        }
    }
}
