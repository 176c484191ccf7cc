/*
 * Shows the result of a finished recording: it loads the recorded video by the id in the intent,
 * shows its thumbnail, and may start an ffmpeg job that writes a cropped or rotated copy next to
 * the source file. A crop runs when the intent carries a normalized rectangle. Without one, a
 * rotation runs only when the record settings use orientation 1. The job's outcome goes to
 * CropVideoCallback or TransposeVideoCallback. onCreate and onNewIntent both route through
 * handleIntent. The last loaded id stays in recordId for the detail button, and a membership
 * refresh decides whether the VIP group is shown.
 */
package com.bralarex.luping.record

import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.util.CommonUtils
import com.bralarex.luping.R
import com.bralarex.luping.baseimpl.ScrActivity
import com.bralarex.luping.ui.page.library.LibVideoDetailAct
import com.bralarex.luping.ui.page.pay.CommonPayAct
import com.bralarex.luping.ui.view.CircleProgressView
import app.ui.nav.PageNavigator
import app.record.CropVideoCallback
import app.record.TransposeVideoCallback
import app.membership.MembershipManager
import editor.FfmpegRunner
import ffmpeg.FfmpegCommand
import ffmpeg.FfmpegOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

/**
 * 录制完成界面
 */
class RecordCompleteAct : ScrActivity() {
    lateinit var titleView: TextView
    lateinit var progressLayout: RelativeLayout
    lateinit var progressView: CircleProgressView
    lateinit var playVideoBtn: ImageView
    lateinit var thumbImage: ImageView
    private lateinit var vipGroup: Group
    /**
     * -1 means no record; handleIntent overwrites it from "key_id" before any loading, and button
     * 1 passes it on.
     */
    private var recordId: Long = -1L
    /**
     * Runs the reads of handleIntent; cancelled when the screen is destroyed, so nothing that
     * follows them runs for a finished screen.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_record_complete)
        vipGroup = findViewById(R.id.group_vip)
        titleView = findViewById(R.id.tv_record_complete)
        progressLayout = findViewById(R.id.progress_layout)
        progressView = findViewById(R.id.progress_view)
        playVideoBtn = findViewById(R.id.btn_to_detail)
        findViewById<View>(R.id.btn_main).setOnClickListener(ButtonClickListener(0, this))
        findViewById<View>(R.id.btn_to_detail).setOnClickListener(ButtonClickListener(1, this))
        findViewById<View>(R.id.btn_to_vip).setOnClickListener(ButtonClickListener(2, this))
        thumbImage = findViewById(R.id.iv_video_thumbnail)
        // All views must be bound before this call, because the coroutine and the membership
        // callback write to them.
        handleIntent(intent)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance loads the new record here; the earlier launch in the same scope keeps
        // running.
        handleIntent(intent)
    }

    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            recordId = intent.getLongExtra("key_id", -1L)
            // Returning here also skips the membership refresh, so vipGroup keeps its layout
            // visibility.
            if (recordId == -1L) {
                CommonUtils.showToast("未查询到录制视频")
                return
            }
            // The database read runs on the IO dispatcher; the view updates after it run on the
            // main thread once withContext returns, unless the screen was destroyed meanwhile.
            scope.launch(Dispatchers.Main) {
                val video =
                        withContext(Dispatchers.IO) {
                            CommonUtils.getRecordDao().getVideo(recordId)
                        }!!
                thumbImage.setImageBitmap(video.thumbImage)
                // The rectangle holds fractions of the frame, not pixels; they are scaled by the
                // video size below.
                val rect = intent.getParcelableExtra<RectF>("rect_id")
                if (rect != null) {
                    titleView.text = "正在处理中,请稍等..."
                    progressLayout.visibility = View.VISIBLE
                    playVideoBtn.visibility = View.GONE
                    //剪切参数由 left,top,width,height组成
                    //save crop video to local
                    val saveDst =
                            video.videoPath.replace(
                                    ".mp4",
                                    "_crop.mp4",
                            )
                    // Example: rect (0.1, 0.2, 0.6, 0.7) on 1080x1920 gives left 108, top 384,
                    // width 540, height 960; toInt truncates toward zero.
                    val left = (rect.left * video.videoWidth).toInt()
                    val top = (rect.top * video.videoHeight).toInt()
                    val width = (rect.width() * video.videoWidth).toInt()
                    val height = (rect.height() * video.videoHeight).toInt()
                    val command = FfmpegCommand(video.videoPath)
                    command.commandBuilder = command.buildCommand()
                    // The filter text is width:height:x:y with float formatting, e.g.
                    // "crop=540.0:960.0:108.0:384.0".
                    command
                            .commandBuilder
                            .append("crop=${width.toFloat()}:${height.toFloat()}:${left.toFloat()}:${top.toFloat()}")

                    val options = FfmpegOptions(saveDst)
                    val videoSettings = CommonUtils.getRecordSettings().recordConfig
                    //输出宽高取偶数
                    if (videoSettings.orientation == 1) {
                        //旋转90度后输出宽高互换
                        command.rotate(90, false)
                        // Example: a crop of 541x960 with orientation 1 gives output 960x540; any
                        // odd side drops by one.
                        options.outputWidth = if (height % 2 != 0) height - 1 else height
                        options.outputHeight = if (width % 2 != 0) width - 1 else width
                    } else {
                        options.outputWidth = if (width % 2 != 0) width - 1 else width
                        options.outputHeight = if (height % 2 != 0) height - 1 else height
                    }
                    options.frameRate = 30
                    options.quality = 10
                    // The callback receives this activity, the output path and the loaded video,
                    // so it can act on the result of the job.
                    FfmpegRunner.execute(
                            command,
                            options,
                            CropVideoCallback(this@RecordCompleteAct, saveDst, video),
                    )
                } else {
                    // With no rectangle and any other orientation, no job runs and the play button
                    // stays visible.
                    if (CommonUtils.getRecordSettings().recordConfig.orientation == 1) {
                        titleView.text = "正在处理中,请稍等..."
                        progressLayout.visibility = View.VISIBLE
                        playVideoBtn.visibility = View.GONE
                        // String.replace changes every ".mp4" in the path, not only the final
                        // extension.
                        val dst =
                                video.videoPath.replace(
                                        ".mp4",
                                        "_transpose.mp4",
                                )
                        val command = FfmpegCommand(video.videoPath)
                        command.rotate(90, false)
                        val options = FfmpegOptions(dst)
                        options.frameRate = 30
                        options.quality = 10
                        FfmpegRunner.execute(
                                command,
                                options,
                                TransposeVideoCallback(this@RecordCompleteAct, dst, video),
                        )
                    }
                }
            }
            // This starts right after the load is launched, not after it finishes. Status 1 hides
            // the VIP group; any other status shows it.
            MembershipManager.getInstance().refresh(
                    object : MembershipManager.Callback {
                        override fun onEvent(event: MembershipManager.MembershipEvent) {
                            vipGroup.visibility =
                                    if (event.status == 1) View.GONE else View.VISIBLE
                        }
                    },
            )
        }
    }

    /**
     * Index 0 only closes the screen. Index 1 opens the detail page for recordId and closes. Index
     * 2 runs checkVipOrPay and closes.
     */
    internal class ButtonClickListener(private val index: Int, private val act: RecordCompleteAct) :
            View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    act.finish()
                }
                1 -> {
                    CommonUtils.getTracker().trackClick()
                    // recordId is read at click time, so it reflects the most recent intent.
                    act.startActivity<LibVideoDetailAct>("key_id" to act.recordId)
                    act.finish()
                }
                2 -> {
                    checkVipOrPay(act)
                    act.finish()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    companion object {
        /**
         * Signed-out users are sent to VIP login; signed-in users go to the payment screen.
         */
        fun checkVipOrPay(act: RecordCompleteAct) {
            // The page is tracked before the login check, so both branches record it.
            CommonUtils.getTracker().trackPage("录制完成界面")
            if (!CommonUtils.getUserDao().isLoggedIn()) {
                PageNavigator().openVipLogin()
            } else {
                act.startActivity<CommonPayAct>()
            }
        }
    }
}
