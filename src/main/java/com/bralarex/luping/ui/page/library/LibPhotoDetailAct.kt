/*
 * Shows one stored picture chosen by the "key_id" extra. onCreate first wires the top bar and
 * delete button to PhotoActionClickListener. It then starts a coroutine that fetches the DBPicture
 * record and decodes its file on IO, and fills the PhotoView and four labelled detail lines back
 * on Main. The loaded record, bitmap, detail panel and job are public fields, so the listener can
 * reach detailView through the activity. onDestroy cancels the load job.
 */
package com.bralarex.luping.ui.page.library

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.dialog.OptionDialog
import app.library.DeletePhotoAction
import app.ui.layout.MessageUtil
import app.util.CommonUtils
import com.bralarex.luping.R
import com.bralarex.luping.baseimpl.ScrActivity
import com.bralarex.luping.data.bo.DBPicture
import com.github.chrisbanes.photoview.PhotoView
import com.qmuiteam.qmui.widget.QMUITopBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LibPhotoDetailAct : ScrActivity() {

    lateinit var photoView: PhotoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_library_photo_detail)
        // -1 is the fallback when the extra is absent, and it doubles as the "no id" marker
        // checked next.
        val pictureId = intent.getLongExtra("key_id", -1)
        // Without an id the layout stays on screen, but nothing is loaded and no listener is
        // attached, so detailView is never assigned and loadJob stays null.
        if (pictureId == -1L) {
            return
        }
        detailView = findViewById(R.id.layout_detail)

        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.apply {
            addLeftBackImageButton()
                .setOnClickListener(PhotoActionClickListener(type = 0, target = this@LibPhotoDetailAct))
            // View.generateViewId gives the button a fresh id that does not clash with ids from
            // the layout.
            addRightTextButton("详情", View.generateViewId())
                .setOnClickListener(PhotoActionClickListener(type = 1, target = this@LibPhotoDetailAct))
        }
        photoView = findViewById(R.id.photoview)
        // Runs on Main so the view updates after withContext happen on the UI thread, while the
        // query and decode run on IO. onDestroy cancels it, so a screen left while loading is not
        // updated.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            // Load the record and decode the image off the main thread
            withContext(Dispatchers.IO) {
                picture = CommonUtils.getRecordDao().getPicture(pictureId)
                // Both fields are written on the IO thread and read on Main only after withContext
                // returns, so the UI block sees the finished values.
                bitmap = BitmapFactory.decodeFile(picture!!.filePath)
            }
            with(picture!!) {
                topBar.setTitle(File(filePath).name)
                photoView.setImageBitmap(bitmap)
                val pathText = findViewById<TextView>(R.id.tv_path)
                SpannableStringBuilder().apply {
                    append("存储位置：", ForegroundColorSpan(MessageUtil.getColor(this@LibPhotoDetailAct,
                        R.color.app_skin_common_info_text_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(filePath)
                }.let { pathText.text = it }

                val resolutionText = findViewById<TextView>(R.id.tv_resolution)
                SpannableStringBuilder().apply {
                    append("分辨率：", ForegroundColorSpan(MessageUtil.getColor(this@LibPhotoDetailAct,
                        R.color.app_skin_common_info_text_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Width and height come from the decoded bitmap, e.g. 1920*1080; if decodeFile
                    // returned null the text reads null*null.
                    append("${bitmap?.width}*${bitmap?.height}")
                }.let { resolutionText.text = it }

                val sizeText = findViewById<TextView>(R.id.tv_size)
                SpannableStringBuilder().apply {
                    append("大小：", ForegroundColorSpan(MessageUtil.getColor(this@LibPhotoDetailAct,
                        R.color.app_skin_common_info_text_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Bytes are divided by 1024 twice to get megabytes, e.g. 2,621,440 bytes gives
                    // 2.5 before formatDecimal is asked for two decimals.
                    append(CommonUtils.formatDecimal(File(filePath).length().toFloat() / 1024f / 1024f, 2) + "Mb")
                }.let { sizeText.text = it }

                val timeText = findViewById<TextView>(R.id.tv_time)
                SpannableStringBuilder().apply {
                    append("时间：", ForegroundColorSpan(MessageUtil.getColor(this@LibPhotoDetailAct,
                        R.color.app_skin_common_info_text_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // createTime is rendered as year-month-day only, so the time of day is
                    // dropped.
                    append(DateFormat.format("yyyy-MM-dd", createTime).toString())
                }.let { timeText.text = it }

            }
        }
        // The delete button is wired outside the coroutine, so it is clickable before the record
        // has finished loading.
        findViewById<View>(R.id.delete).setOnClickListener(
            PhotoActionClickListener(type = 2, target = this@LibPhotoDetailAct))
    }

    override fun onDestroy() {
        super.onDestroy()
        loadJob?.cancel()
    }

    /**
     * Null until onCreate passes the id check; the safe call in onDestroy covers the early-return
     * case.
     */
    var loadJob: Job? = null

    /**
     * Filled by the load coroutine, and stays null while loading or when no id was given.
     */
    @JvmField var picture: DBPicture? = null
    /**
     * Set in onCreate only when an id is present; PhotoActionClickListener type 1 toggles its
     * visibility.
     */
    lateinit var detailView: View
    var bitmap: Bitmap? = null

    companion object {
        /**
         * Called by PhotoActionClickListener type 2; passes the activity both to the dialog and to
         * DeletePhotoAction.
         */
        fun showDeleteDialog(activity: LibPhotoDetailAct) {
            OptionDialog(activity, DeletePhotoAction(activity), null, 4).show()
        }
    }
}
