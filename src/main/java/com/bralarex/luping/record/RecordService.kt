/*
 * Runs screen recording as a foreground service that holds the current Recorder, turns its events
 * into a RecordState on the main thread and passes that state to every registered RecordCallback,
 * with the float window controller added first. Commands arrive from notification buttons and
 * system broadcasts through actionReceiver, from the float window through floatCallback, and from
 * bound clients through LocalBinder. All of them end in startRecording, pauseRecording,
 * resumeRecording or stopRecording. Every state change rebuilds the custom notification so its
 * buttons match the state. When a recording ends, the file is read and saved off the main thread,
 * then a completion notification and an optional completion page point to it.
 */
package com.bralarex.luping.record

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.RectF
import android.hardware.SensorManager
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.OrientationEventListener
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.app.recorder.base.LupingApplication
import app.screen.record.capture.LogUploadListener
import app.record.LowStorageHandler
import app.record.RecordPauseHandler
import app.record.PermissionGrantedHandler
import app.reward.JoinCompleteRewardTask
import com.app.core.media.recorder.AudioConfig
import app.screen.record.capture.encoder.RecordParams
import com.app.core.media.recorder.RecordCallback as RecordStateCallback
import app.screen.record.capture.encoder.Recorder
import app.screen.record.capture.encoder.VideoEncoder
import app.screen.record.capture.encoder.segment.SegmentConfig
import app.sensor.ShakeDetector
import app.record.StorageMonitorThread
import app.screenshot.ScreenshotController
import app.record.VideoRecordSaver
import app.screen.record.cleanup.CacheCleanTask
import app.screen.record.common.ChannelHelper
import app.screen.record.common.NotificationChannels
import app.ui.layout.VideoFrameInfo
import app.screen.record.helper.permission.PermissionInterceptor
import app.permission.MediaProjectionHolder
import app.permission.PermissionRequester
import app.screen.record.ui.backToDesktop
import app.floatwindow.control.RecordCountDownTimer
import app.floatwindow.control.RotationListener
import app.floatwindow.control.FloatWindowController
import com.bralarex.luping.R
import com.bralarex.luping.ui.page.HomeActivity
import com.bralarex.luping.ui.page.library.LibVideoDetailAct
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.tencent.mars.xlog.Log
import java.io.File
import java.lang.reflect.Method
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.CommonUtils

/**
 * 录屏服务，通过回调分发录制状态
 */
class RecordService : Service() {

    private val tag = RecordService::class.java.simpleName
    @JvmField
    var state = RecordState.INITIAL
    /**
     * startRecorder copies this and the next two flags from settings each time a recording starts,
     * so a settings change takes effect from the next recording.
     */
    private var stopOnScreenOff = false //是否锁屏自动结束录制
    private var keepAudio = false //熄屏是否录制声音
    private var pauseOnCall = false //电话接听是否暂停录制
    /**
     * Created in onCreate, so any access before onCreate throws.
     */
    private lateinit var floatWindowManager: FloatWindowController
    /**
     * Set by startRecording and reported by trackRecordEnd on both the normal and the failure end
     * path.
     */
    private var currentMode = "" //当前录制模式
    @JvmField
    var regionRect: RectF? = null //区域录制的区域（占屏幕的比例）
    /**
     * Non-null from the end of startRecorder until onStop or onFailure clears it. Pause, resume
     * and stop do nothing while it is null.
     */
    private var recorder: Recorder? = null
    /**
     * Bound to the main looper in onCreate. recorderCallback posts its state changes and listener
     * calls through it, so the callbacks list and the notification are handled on the main thread.
     */
    private lateinit var mainHandler: Handler
    lateinit var screenshotController: ScreenshotController
    /**
     * Both detectors are replaced on each onStartCommand and released in onDestroy.
     */
    private var shakeDetector: ShakeDetector? = null
    private var orientationListener: OrientationEventListener? = null
    /**
     * Started by recorderCallback.onStart and cleared by stopStorageMonitor on stop, on failure
     * and before each new start.
     */
    private var storageMonitor: StorageMonitorThread? = null
    /**
     * Raised by one for each completed recording and used as the PendingIntent request code.
     * PendingIntents that differ only in extras count as the same one, so a repeated code could
     * hand a later notification the earlier key_id.
     */
    private var completeRequestCode = 0

    companion object {

        /**
         * These are the broadcast actions registered in onCreate. Every one except
         * ACTION_FACE_SWITCH starts with "action_", and actionReceiver collapses the status bar
         * panel for those before handling them.
         */
        const val ACTION_HOME = "action_home"//首页
        const val ACTION_EXIT = "action_exit"//退出
        const val ACTION_START = "action_start"
        const val ACTION_PAUSE = "action_pause"
        const val ACTION_RESUME = "action_resume"
        const val ACTION_STOP = "action_stop"
        const val ACTION_FACE = "action_face"
        const val ACTION_SHOW_NOTIFICATION = "action_show_notification"
        const val ACTION_SCREENSHOT = "action_screenshot"
        const val ACTION_FACE_SWITCH = "face_switch_action"

        /**
         * Exposes the private handler to Java helpers; it throws if called before onCreate has
         * created it.
         */
        @JvmStatic
        fun getMainHandler(service: RecordService): Handler {
            return service.mainHandler
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no task to start an
         * activity into.
         */
        @JvmStatic
        fun openHomePage(service: RecordService) {
            val intent = Intent(service, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            service.startActivity(intent)
        }

        /**
         * Interrupts the thread only while it is alive, but always clears the field, so calling it
         * with no monitor just leaves the field null.
         */
        @JvmStatic
        fun stopStorageMonitor(service: RecordService) {
            service.storageMonitor?.let {
                if (it.isAlive) {
                    it.interrupt()
                }
            }
            service.storageMonitor = null
        }

        /**
         * A public wrapper so that helpers and listeners can reach the private updateNotification.
         */
        @JvmStatic
        fun refreshNotification(service: RecordService) {
            service.updateNotification()
        }

        /**
         * Does nothing when notifications are disabled for the app.
         */
        @JvmStatic
        fun cancelNotifications(service: RecordService) {
            if (CommonUtils.permissionState().isNotificationEnabled()) {
                val notificationManager =
                    NotificationManagerCompat.from(service)
                notificationManager.cancelAll()
            }
        }

        /**
         * Calls collapsePanels on the hidden StatusBarManager class through reflection. Any
         * failure, including a missing method, is printed and ignored.
         */
        @SuppressLint("PrivateApi")
        fun collapseStatusBar(service: RecordService) {
            try {
                val statusBarService = service.getSystemService("statusbar")
                val statusBarManager = Class.forName("android.app.StatusBarManager")
                if (statusBarService != null) {
                    val collapse: Method = statusBarManager.getMethod("collapsePanels")
                    collapse.isAccessible = true
                    collapse.invoke(statusBarService)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Builds the audio and video settings, creates a segmented Recorder on the given
         * projection, starts it, and then stores it on the service. Callers are expected to have
         * checked that no recording is running; startRecording does this before it reaches here.
         */
        @JvmStatic
        fun startRecorder(service: RecordService, mediaProjection: MediaProjection) {
            val setting = CommonUtils.getRecordSettings().getRecordConfig()
            var audioConfig: AudioConfig? = null
            // 屏幕录制 开启了录制声音
            if (CommonUtils.getRecordSettings().getAudioSource() > 0) {
                val type = "audio/mp4a-latm"
                val sampleRate = 44100
                val channelCount = 1

                val audioFormat = MediaFormat.createAudioFormat(type, sampleRate, channelCount)
                val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
                val codecName = codecList.findEncoderForFormat(audioFormat)
                if (codecName != null) {
                    audioConfig = AudioConfig(
                        codecName, type,
                        128000, sampleRate, channelCount
                    )
                }
            }

            val videoEncoder: VideoEncoder
            var outWidth: Int
            var outHeight: Int
            val point: Point = CommonUtils.screenSize()
            val config = LupingApplication.getInstance().resources.configuration
            // Divides y by x in portrait and x by y in landscape. For example, a 1080×1920
            // portrait screen gives a scale of 1920/1080 ≈ 1.7778.
            val scale: Float = if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                (point.y * 1.0f) / point.x
            } else {
                // 横屏
                (point.x * 1.0f) / point.y
            }
            // Orientation 0 treats the resolution setting as the width and derives the height; any
            // other value treats it as the height. For example, a resolution of 720 at a scale of
            // 1.7778 gives 720 × 1.7778 = 1280.0, floored to 1280, before alignSize adjusts both
            // sides.
            if (setting.orientation == 0) {
                outWidth = setting.resolution
                outHeight = floor(outWidth * scale).toInt()
            } else {
                outHeight = setting.resolution
                outWidth = floor(outHeight * scale).toInt()
            }
            outWidth = CommonUtils.alignSize(outWidth)
            outHeight = CommonUtils.alignSize(outHeight)
            val videoType: String = "video/avc"
            var codecName: String?
            var videoFormat =
                MediaFormat.createVideoFormat(videoType, outWidth, outHeight)
            val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            codecName = codecList.findEncoderForFormat(videoFormat)
            // Retries once with a smaller size. The setting r becomes the short side of a 9:16
            // box, so the long side is (r / 9) × 16 with integer division, and the other side
            // keeps the screen ratio. For example, r = 720 at scale 2.0 first tries 720×1440; the
            // retry uses 80 × 16 = 1280 and 1280 / 2.0 = 640.
            if (codecName == null) {
                Log.w("biz_record_setting", "failed to get codec for width:$outWidth,height:$outHeight")
                if (setting.orientation == 0) {
                    outHeight = (setting.resolution / 9) * 16
                    outWidth = floor(outHeight / scale).toInt()
                } else {
                    outWidth = (setting.resolution / 9) * 16
                    outHeight = floor(outWidth / scale).toInt()
                }
                outHeight = CommonUtils.alignSize(outHeight)
                outWidth = CommonUtils.alignSize(outWidth)
                videoFormat = MediaFormat.createVideoFormat(videoType, outWidth, outHeight)
                codecName = codecList.findEncoderForFormat(videoFormat)
                // If the retry also finds no encoder, only a warning is logged, and the null codec
                // name still goes to VideoEncoder.
                if (codecName == null) {
                    Log.w("biz_record_setting", "failed to get codec for width:$outWidth,height:$outHeight")
                }
            }
            videoEncoder = VideoEncoder(
                outWidth, outHeight, setting.bitRate,
                setting.fps, 1,
                codecName, videoType,
                null
            )
            val recordParams = RecordParams(
                audioConfig, videoEncoder, CommonUtils.getRecordSettings().getAudioSource()
            )
            val segmentConfig = SegmentConfig()
            // Multiplies in Int up to 3 × 1024 × 1024 = 3145728, and the final 1000L makes the
            // product a Long: 3,145,728,000. The check interval is 30 × 1000 = 30,000.
            segmentConfig.maxFileSize = 3 * 1024 * 1024 * 1000L
            segmentConfig.segmentType = 1
            segmentConfig.checkInterval = 30 * 1000L
            val newRecorder =
                Recorder(
                    recordParams,
                    mediaProjection,
                    segmentConfig
                )
            // The callback is attached before start() so that the recorder's first events already
            // reach recorderCallback.
            newRecorder.callback = service.recorderCallback
            // The mode label is worked out the same way as currentMode in startRecording, from
            // regionRect and the camera flag.
            CommonUtils.getTracker().trackRecordConfig(setting.modeFlag, setting.resolution, setting.bitRate, setting.fps, setting.orientation,
                videoEncoder.width, videoEncoder.height,
                if (service.regionRect == null) {
                    if (service.floatWindowManager.cameraOn.get()) "人像+屏幕" else "屏幕模式"
                } else {
                    "区域录制"
                },
                if (service.floatWindowManager.cameraOn.get()) "开启" else "关闭")
            newRecorder.start()
            service.stopOnScreenOff = CommonUtils.getSettings().isStopOnScreenOff
            service.keepAudio = CommonUtils.getSettings().isKeepAudio
            service.pauseOnCall = CommonUtils.getSettings().isPauseOnCall
            // The field is set only after start() returns. Until then, pause, resume, stop and
            // startRecording's busy check see no recorder.
            service.recorder = newRecorder
        }
    }

    /**
     * Receives the recorder's events. Each state change and listener call is posted to the main
     * thread through mainHandler or a coroutine on Dispatchers.Main. It also keeps the recorded
     * length across segments: partMicros holds the latest progress of the running segment, and
     * accumulatedSeconds holds the whole seconds of finished segments.
     */
    private val recorderCallback = object : RecordStateCallback {
        private var accumulatedSeconds: Long = 0
        private var partMicros: Long = 0

        // Resets both counters so that the length counts from zero for each recording.
        override fun onStart() {
            accumulatedSeconds = 0
            partMicros = 0
            Log.i("biz_record_service", "onStart")
            mainHandler.post {
                setState(RecordState.RECORDING)
                for (callback in callbacks) {
                    callback.onStarted()
                }
                // Any previous monitor thread is stopped first, so at most one StorageMonitorThread
                // runs per recording.
                stopStorageMonitor(this@RecordService)
                val storageMonitor =
                    StorageMonitorThread(LowStorageHandler(this@RecordService))
                storageMonitor.start()
                this@RecordService.storageMonitor = storageMonitor
            }
        }

        // Clears recorder and the storage monitor on the calling thread right away. It then posts
        // the idle state and listener calls, reads the file's metadata and saves the record on IO,
        // tracks the end, and, if the save returned an id, shows the completion notification and
        // page.
        override fun onStop(filePath: String) {
            partMicros = 0
            accumulatedSeconds = 0
            Log.i("biz_record_service", "onStopped")
            Log.i("biz_record", "end without exception")
            recorder = null
            stopStorageMonitor(this@RecordService)
            GlobalScope.launch(Dispatchers.Main) {
                setState(RecordState.INITIAL)
                for (cb in callbacks) {
                    cb.onIdle()
                }
                // These zero defaults stay in place if retrieveMetaInfo throws, so the record is
                // still saved and tracked, just with zero metadata.
                var metaInfo = VideoFrameInfo(0, 0, 0L, 0, 0, null)
                var id = -1L
                withContext(Dispatchers.IO) {
                    try {
                        metaInfo = CommonUtils.retrieveMetaInfo(
                            File(filePath), LupingApplication.getInstance())
                    } catch (e: Exception) {
                    }
                    id = VideoRecordSaver().saveRecord(filePath, metaInfo)
                }
                val tracker = CommonUtils.getTracker()
                tracker.trackRecordEnd(
                    false, null, metaInfo.duration,
                    metaInfo.width,
                    metaInfo.height, metaInfo.frameRate,
                    metaInfo.bitrate,
                    currentMode
                )
                // Called directly inside the Main coroutine, so the clean task runs on the main
                // thread before the notification is built.
                CacheCleanTask().run()
                // An id of -1 from saveRecord skips the reward, the notification and the
                // completion page.
                if (id != -1L) {
                    // The recording-complete reward runs on its own plain thread.
                    Thread(JoinCompleteRewardTask()).start()
                    val intent = Intent(
                        this@RecordService,
                        LibVideoDetailAct::class.java
                    )
                    intent.putExtra("key_id", id)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    completeRequestCode += 1
                    val pendingIntent =
                        PendingIntent.getActivity(
                            this@RecordService,
                            completeRequestCode,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                        )
                    // Uses a high-importance channel, separate from the default channel that the
                    // foreground notification uses.
                    val channelId = ChannelHelper.createChannel(
                        this@RecordService, R.string.hp_channel_id, NotificationManager.IMPORTANCE_HIGH
                    )
                    val builder: NotificationCompat.Builder =
                        NotificationCompat.Builder(this@RecordService, channelId)
                            .setSmallIcon(R.drawable.logo_mini)
                            .setContentTitle("录制完成")
                            .setContentText("视频录制完成，点击跳转查看")
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                    val notification: Notification = builder.build()
                    // The notification's own id; completeRequestCode only serves as the request
                    // code above.
                    val notificationId =
                        NotificationChannels.getInstance()
                            .obtainNotificationId(
                                channelId,
                                true
                            )
                    val notificationManager =
                        NotificationManagerCompat.from(this@RecordService)
                    notificationManager.notify(notificationId, notification)

                    if (CommonUtils.getSettings().isShowCompletePage) {
                        // 需要显示录制已完成页面
                        val completeIntent = Intent(
                            this@RecordService,
                            RecordCompleteAct::class.java
                        )
                        completeIntent.putExtra("key_id", id)
                        // RectF is Parcelable, so the region travels as an extra; full-screen
                        // recordings send no rect_id.
                        if (regionRect != null) {
                            completeIntent.putExtra("rect_id", regionRect)
                        }
                        completeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(completeIntent)
                    }
                }
            }
        }

        // Treated as the end of one segment. The segment file is read and saved as its own record
        // on IO, while state, listeners and the storage monitor are left as they are.
        override fun onWarning(filePath: String) {
            // partMicros holds the recorder's progress in microseconds, so accumulatedSeconds
            // holds whole seconds. For example, a 65,432,000 us segment adds 65.
            accumulatedSeconds += partMicros / 1000000
            partMicros = 0
            Log.i("biz_record_service", "onPartRecordFinish")
            var videoInfo = VideoFrameInfo(0, 0, 0L, 0, 0, null)
            // videoInfo is captured by the coroutine and reassigned inside it, so saveRecord sees
            // either the read metadata or the zero defaults.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    try {
                        videoInfo = CommonUtils.retrieveMetaInfo(
                            File(filePath), LupingApplication.getInstance()
                        )
                    } catch (e: java.lang.Exception) {
                    }
                    VideoRecordSaver().saveRecord(filePath, videoInfo)
                }
            }
        }

        // Only posts the PAUSED state and the listener calls; the recorder itself was already
        // paused by pauseRecording.
        override fun onPause() {
            Log.i("biz_record_service", "onPaused")
            mainHandler.post {
                setState(RecordState.PAUSED)
                for (callback in callbacks) {
                    callback.onPaused()
                }
            }
        }

        // Moves back to RECORDING, which makes buildNotification switch back to the layout with
        // pause and stop buttons.
        override fun onResume() {
            Log.i("biz_record_service", "onResumed")
            mainHandler.post {
                setState(RecordState.RECORDING)
                for (callback in callbacks) {
                    callback.onResumed()
                }
            }
        }

        // partMicros is written on the calling thread, and the same value is posted to listeners
        // on the main thread.
        override fun onProgress(us: Long) {
            partMicros = us
            mainHandler.post {
                for (callback in callbacks) {
                    callback.onProgress(us)
                }
            }
        }

        override fun onInfo(msg: String) {
            Log.i("biz_record_service", msg)
        }

        // Works out the length before the counters are reset, then ends the recording like onStop
        // but without saving a file. It also flushes and packs the logs and uploads them, all on
        // the thread the recorder calls from.
        override fun onFailure(throwable: Throwable) {
            // This duration is in seconds: finished segments from accumulatedSeconds plus the
            // running segment's us / 1000000.
            val duration = accumulatedSeconds + partMicros / 1000000
            partMicros = 0
            accumulatedSeconds = 0
            CommonUtils.logError("biz_record", "end with exception ", throwable)
            // The params are read before recorder is cleared so that tracking can still report the
            // configured size, frame rate and bitrate; each falls back to 0 if no recorder was
            // set.
            val params = recorder?.params
            recorder = null
            stopStorageMonitor(this@RecordService)
            GlobalScope.launch(Dispatchers.Main) {
                setState(RecordState.INITIAL)
                for (cb in callbacks) {
                    cb.onIdle()
                }
                CommonUtils.getTracker().trackRecordEnd(
                    true, throwable.message,
                    duration,
                    params?.video?.width ?: 0,
                    params?.video?.height ?: 0,
                    params?.video?.frameRate ?: 0,
                    params?.video?.bitrate ?: 0,
                    currentMode
                )
            }
            // Flushes synchronously so that the packed log archive includes the error just logged.
            Log.appenderFlushSync(true)
            val logZip = CommonUtils.packLogs(this@RecordService)
            if (logZip != null) {
                val report =
                    CommonUtils.createLogUpload(
                        "error",
                        "0001",
                        "0001",
                        logZip
                    )
                CommonUtils.onSuccess(
                    report,
                    LogUploadListener
                )
                report.start(null)
            }
        }

    }

    /**
     * Each listener method does what its name says; reset opens the home page and onCameraChange
     * refreshes the notification's camera button.
     */
    private val floatCallback = object : FloatWindowController.RecordStateListener {
        override fun onRecordPause() {
            CommonUtils.log("FloatWindow", "暂停录制")
            pauseRecording()
            //触发录制暂停事件
            CommonUtils.getTracker().trackOperation("悬浮框", "暂停录制")
        }

        override fun reset() {
            CommonUtils.log(
                "悬浮框",
                "主页"
            )
            openHomePage(this@RecordService)
        }

        override fun onCameraChange() {
            refreshNotification(this@RecordService)
        }

        override fun onRecordResume() {
            CommonUtils.log("FloatWindow", "继续录制")
            resumeRecording()
            //触发继续录屏事件
            CommonUtils.getTracker().trackOperation("悬浮框", "继续录制")
        }

        override fun onRecordStop() {
            CommonUtils.log("FloatWindow", "结束录制")
            stopRecording()
            //触发终止录屏事件
            CommonUtils.getTracker().trackOperation("悬浮框", "终止录制")
        }

        // Calls startRecording without a rect, so starts from the float window always record the
        // full screen.
        override fun onRecordStart() {
            CommonUtils.log(
                "悬浮框",
                "开始录制"
            )
            startRecording()
            CommonUtils.getTracker().trackStart("悬浮框", "屏幕模式")
        }
    }

    /**
     * INITIAL means no recording is running. Each value selects its own notification layout in
     * buildNotification.
     */
    enum class RecordState {
        INITIAL, RECORDING, PAUSED
    }


    /**
     * Handles the notification buttons and the screen and phone broadcasts. pauseByScreenOff
     * remembers that the current pause came from the screen turning off, so screen-on resumes only
     * those pauses and not ones the user made.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        private var pauseByScreenOff = false

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val action = intent.action ?: return
            // Collapses the shade for every action with the "action_" prefix, which covers all the
            // notification buttons.
            if (action.startsWith("action_")) {
                collapseStatusBar(this@RecordService)
            }
            when (action) {
                ACTION_HOME -> {
                    CommonUtils.log(
                        "通知栏",
                        "主页"
                    )
                    // 首页（主动跳转到首页）
                    openHomePage(this@RecordService)
                }
                ACTION_EXIT -> {
                    CommonUtils.log(
                        "通知栏",
                        "退出"
                    )
                    // 退出
                    cancelNotifications(this@RecordService)
                    // Kills the process right after cancelling the notifications, so nothing after
                    // this line and no normal teardown runs.
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
                ACTION_PAUSE -> {
                    CommonUtils.log(
                        "通知栏",
                        "暂停录制"
                    )
                    pauseRecording()
                    CommonUtils.getTracker().trackOperation("通知栏", "暂停录制")
                }
                ACTION_RESUME -> {
                    CommonUtils.log(
                        "通知栏",
                        "恢复录制"
                    )
                    resumeRecording()
                    CommonUtils.getTracker().trackOperation("通知栏", "继续录制")
                }
                ACTION_STOP -> {
                    CommonUtils.log(
                        "通知栏",
                        "结束录制"
                    )
                    stopRecording()
                    CommonUtils.getTracker().trackOperation("通知栏", "终止录制")
                }
                ACTION_START -> {
                    CommonUtils.log(
                        "通知栏",
                        "开始录制"
                    )
                    CommonUtils.getTracker().trackStart("通知栏", "屏幕模式")
                    startRecording()
                }
                // Toggles the camera. If camera permission is missing, it asks through the top
                // activity and returns without opening the camera. On grant,
                // RecordPermissionCallback only shows a toast, so a later tap opens the camera.
                // With no top activity, the tap does nothing.
                ACTION_FACE -> {
                    if (getFloatWindowManager().cameraOn.get()) {
                        CommonUtils.getTracker().trackOperation("通知栏", "关闭摄像头")
                        closeCamera()
                    } else {
                        CommonUtils.getTracker().trackOperation("通知栏", "开启摄像头")
                        // 进行权限请求
                        if (ContextCompat.checkSelfPermission(
                                context!!,
                                Manifest.permission.CAMERA
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            val activity = CommonUtils.requireActManager(this)
                                .top()
                            activity?.let {
                                XXPermissions.with(it)
                                    .permission(Manifest.permission.CAMERA)
                                    .interceptor(PermissionInterceptor())
                                    .request(RecordPermissionCallback())
                            }
                            return
                        }
                        openCamera()
                    }
                }
                // Clears the flag first so that a pause made before this point is never resumed by
                // screen-on. Only RECORDING reacts: it stops when stopOnScreenOff is set and
                // pauses otherwise.
                Intent.ACTION_SCREEN_OFF -> {
                    // 熄屏
                    pauseByScreenOff = false
                    if (state == RecordState.RECORDING) {
                        if (stopOnScreenOff) {
                            stopRecording()
                        } else {
                            // 暂停
                            pauseByScreenOff = true
                            pauseRecording()
                        }
                    }
                }
                // Resumes only a pause that this receiver made on screen-off, then clears the flag
                // in every case.
                Intent.ACTION_SCREEN_ON -> {
                    // 亮屏
                    if (state == RecordState.PAUSED && pauseByScreenOff) {
                        resumeRecording()
                    }
                    pauseByScreenOff = false
                }
                // The broadcast's extras are not read, so every phone state change pauses the
                // recording when pauseOnCall is set; nothing here resumes it afterwards.
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                    if (pauseOnCall && state == RecordState.RECORDING) {
                        pauseRecording()
                    }
                }
                ACTION_SHOW_NOTIFICATION, ACTION_FACE_SWITCH -> refreshNotification(this@RecordService)
                ACTION_SCREENSHOT -> {
                    CommonUtils.log(
                        "通知栏",
                        "截屏"
                    )
                    CommonUtils.getTracker().trackScreenshot()
                    takeScreenshot()
                }
            }
        }
    }

    /**
     * buildNotification picks the camera icon from cameraOn, so the notification is rebuilt one
     * second after the controller is told to open the camera.
     */
    fun openCamera(){
        val windowMgr = getFloatWindowManager()
        windowMgr.openCamera()
        // 延迟刷新通知栏中的摄像头状态
        CommonUtils.postDelayed(this, 1000L) {
            refreshNotification(this@RecordService)
        }
    }

    /**
     * Mirrors openCamera: the notification icon is refreshed one second after the camera is
     * closed.
     */
    fun closeCamera(){
        val windowMgr = getFloatWindowManager()
        windowMgr.closeCamera()
        CommonUtils.postDelayed(this, 1000L) {
            refreshNotification(this@RecordService)
        }
    }

    /**
     * Screenshots go through the same PermissionRequester as recording, here with false instead of
     * true and with PermissionGrantedHandler receiving the result.
     */
    fun takeScreenshot() {
        PermissionRequester(this, false, PermissionGrantedHandler(this)).runNext()
    }

    /**
     * Builds broadcast PendingIntents for every button, then picks a layout by state. INITIAL
     * shows record, home, camera and screenshot, with the camera icon taken from cameraOn.
     * RECORDING shows pause, stop and camera. PAUSED shows resume, stop and camera. The intents
     * carry only an action, and actionReceiver receives them.
     */
    @SuppressLint("RestrictedApi")
    private fun buildNotification(recordState: RecordState): Notification {
        val homeIntent = Intent()
        homeIntent.action = ACTION_HOME
        // Each action gets its own request code (17–24) so that every button keeps a separate
        // PendingIntent.
        val homePendingIntent =
            PendingIntent.getBroadcast(
                this,
                17,
                homeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val exitIntent = Intent()
        exitIntent.action = ACTION_EXIT
        val exitPendingIntent =
            PendingIntent.getBroadcast(
                this,
                18,
                exitIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val startIntent = Intent()
        startIntent.action = ACTION_START
        val startPendingIntent =
            PendingIntent.getBroadcast(
                this,
                19,
                startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val pauseIntent = Intent()
        pauseIntent.action = ACTION_PAUSE
        val pausePendingIntent =
            PendingIntent.getBroadcast(
                this,
                20,
                pauseIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val resumeIntent = Intent()
        resumeIntent.action = ACTION_RESUME
        val resumePendingIntent =
            PendingIntent.getBroadcast(
                this,
                21,
                resumeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val stopIntent = Intent()
        stopIntent.action = ACTION_STOP
        val stopPendingIntent =
            PendingIntent.getBroadcast(
                this,
                22,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val screenshotIntent = Intent()
        screenshotIntent.action = ACTION_SCREENSHOT
        val screenshotPendingIntent =
            PendingIntent.getBroadcast(
                this,
                24,
                screenshotIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val faceIntent = Intent()
        faceIntent.action = ACTION_FACE
        val facePendingIntent =
            PendingIntent.getBroadcast(
                this,
                23,
                faceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        // The same RemoteViews instance is set as both the collapsed and the expanded view, so
        // both show the same buttons.
        val remoteViews = when (recordState) {
            RecordState.INITIAL -> {
                val remoteViews =
                    RemoteViews(
                        packageName, R.layout.noti_recording_layout
                    )
                val icon =
                    if (getFloatWindowManager().cameraOn.get()) R.mipmap.stop_camera else R.mipmap.open_camera
                remoteViews.setTextViewCompoundDrawables(R.id.face, icon, 0, 0, 0)
                remoteViews.setOnClickPendingIntent(R.id.record, startPendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.home, homePendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.face, facePendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.screenshot, screenshotPendingIntent)
                remoteViews
            }
            RecordState.RECORDING -> {
                val remoteViews =
                    RemoteViews(packageName, R.layout.noti_pause_layout)
                remoteViews.setOnClickPendingIntent(R.id.pause, pausePendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.stop, stopPendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.face, facePendingIntent)
                remoteViews
            }
            RecordState.PAUSED -> {
                val remoteViews =
                    RemoteViews(packageName, R.layout.noti_resume_layout)
                remoteViews.setOnClickPendingIntent(R.id.resume, resumePendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.stop, stopPendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.face, facePendingIntent)
                remoteViews
            }
        }


        val channelId = ChannelHelper.createChannel(
            this, R.string.default_channel_id
        )
        val builder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.logo_mini)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
        return builder.build()
    }

    /**
     * Returns the LocalBinder, through which clients in the same process get this instance and
     * call its public methods directly.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * Sets things up in order: first the main handler that recorder events post through, then the
     * broadcast receiver, then the float controller, which becomes the first RecordCallback.
     * Finally it enters the foreground with the INITIAL notification.
     */
    override fun onCreate() {
        super.onCreate()
        Log.i("biz_record_service", "RecordService:onCreate")
        mainHandler = Handler(Looper.getMainLooper())
        screenshotController = ScreenshotController(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_HOME)
        intentFilter.addAction(ACTION_EXIT)
        intentFilter.addAction(ACTION_START)
        intentFilter.addAction(ACTION_PAUSE)
        intentFilter.addAction(ACTION_RESUME)
        intentFilter.addAction(ACTION_STOP)
        intentFilter.addAction(ACTION_FACE)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        intentFilter.addAction(ACTION_SHOW_NOTIFICATION)
        intentFilter.addAction(ACTION_SCREENSHOT)
        intentFilter.addAction(ACTION_FACE_SWITCH)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(actionReceiver, intentFilter)
        }

        floatWindowManager = FloatWindowController(CommonUtils.requireApplication(this)).apply {
            listener = floatCallback
        }
        // FloatWindowController is added as a RecordCallback, so it receives start, pause, resume,
        // progress and idle events like any other listener.
        callbacks.add(floatWindowManager)
        // With the float setting on, the ball shows as soon as the service runs.
        floatWindowManager.showBall()

        Log.i(
            "biz_record_setting",
            "通知栏是否开启:${CommonUtils.permissionState().isNotificationEnabled()}"
        )
        val notification = buildNotification(state)
        // The foreground notification uses the id from getNotificationChannelId, the same call
        // that updateNotification later uses.
        startForeground(getNotificationChannelId(), notification)
    }

    /**
     * Reverses onCreate and onStartCommand: it unregisters the receiver, detaches the overlay
     * views (only while overlay permission is held and a WindowManager exists), cancels the
     * notifications, and stops the shake and orientation listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.i("biz_record_service", "RecordService:onDestroy")
        unregisterReceiver(actionReceiver)
        val windowMgr = floatWindowManager
        if (CommonUtils.permissionState().canDrawOverlays()) {
            val windowManager = windowMgr.windowManager
            if (windowManager != null) {
                windowMgr.ballView.detach(windowManager)
                windowMgr.menu.dismiss(windowManager)
                windowMgr.countDownView.detach(windowManager)
                windowMgr.cameraView.detach(windowManager)
            }
        }
        if (CommonUtils.permissionState().isNotificationEnabled()) {
            NotificationManagerCompat.from(this)
                .cancelAll()
        }
        shakeDetector?.let {
            it.sensorManager?.unregisterListener(it)
        }
        orientationListener?.disable()
    }

    /**
     * A showFloat extra shows or hides the ball only when the extra is present. Every call then
     * re-creates both detectors. START_NOT_STICKY means the system does not re-create the service
     * by itself after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent != null) {
            if (intent.hasExtra("showFloat")) {
                val showFloat = intent.getBooleanExtra("showFloat", false)
                if (showFloat) {
                    showFloatWindow()
                } else {
                    hideFloatWindow()
                }
            }
        }
        // Each start replaces the detectors, so the previous ones stop listening first.
        shakeDetector?.let {
            it.sensorManager?.unregisterListener(it)
        }
        this.orientationListener?.disable()
        shakeDetector =
            ShakeDetector(this)
        // A detected shake is handed to RecordPauseHandler, and the detector listens on its
        // accelerometer at SENSOR_DELAY_UI.
        shakeDetector!!.listener = RecordPauseHandler(this)
        shakeDetector?.let {
            it.sensorManager?.registerListener(
                it,
                it.accelerometer,
                SensorManager.SENSOR_DELAY_UI
            )
        }
        val windowMgr = getFloatWindowManager()
        // The rotation listener is built on the float controller and enabled only when the device
        // can detect orientation. It is stored either way, so the next start or onDestroy can
        // disable it.
        val orientationListener: OrientationEventListener =
            RotationListener(windowMgr, windowMgr.context, SensorManager.SENSOR_DELAY_NORMAL)
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
        this.orientationListener = orientationListener
        return Service.START_NOT_STICKY
    }

    /**
     * 显示浮窗
     */
    fun showFloatWindow() {
        val windowMgr =
            this.getFloatWindowManager()
        windowMgr.showBall()
    }

    /**
     * 隐藏浮窗
     */
    fun hideFloatWindow() {
        val windowMgr =
            this.getFloatWindowManager()
        windowMgr.hideBall()
    }

    fun getFloatWindowManager(): FloatWindowController {
        return floatWindowManager
    }

    /**
     * Gives the same id to startForeground and updateNotification, so each update replaces the
     * foreground notification as long as NotificationChannels returns the same id for the default
     * channel.
     */
    fun getNotificationChannelId(): Int {
        return NotificationChannels.getInstance().obtainNotificationId(
            getString(R.string.default_channel_id), false
        )
    }

    /**
     * A plain ArrayList that is read inside the main-thread posts; addCallback skips duplicates,
     * so each listener is called once per event.
     */
    private val callbacks = ArrayList<RecordCallback>()

    interface RecordCallback {
        fun onStarted()
        fun onPaused()
        fun onResumed()
        fun onProgress(us: Long)
        fun onIdle()
    }

    /**
     * Every state change rebuilds the notification, so the buttons always match the new state.
     */
    fun setState(state: RecordState) {
        this.state = state
        updateNotification()
    }

    fun addCallback(callback: RecordCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: RecordCallback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    /**
     * Returns the running instance to same-process clients that bind to the service.
     */
    inner class LocalBinder : Binder() {
        fun getService(): RecordService = this@RecordService
    }

    private val binder = LocalBinder()

    /**
     * 暂停录制
     */
    fun pauseRecording() {
        /**
         * state changes only when the recorder reports back through recorderCallback, so it can lag
         * behind this call.
         */
        recorder?.let {
            if (state == RecordState.RECORDING) {
                recorder!!.pause()
            }
        }
    }

    /**
     * 恢复录制
     */
    fun resumeRecording() {
        // Acts only in PAUSED, so resuming a recording that is already running, or with no
        // recorder, does nothing.
        recorder?.let {
            if (state == RecordState.PAUSED) {
                recorder!!.resume()
            }
        }
    }

    /**
     * The notification is built even when notifications are disabled, but it is posted only when
     * they are enabled.
     */
    private fun updateNotification() {
        val notification = buildNotification(state)
        if (CommonUtils.permissionState().isNotificationEnabled()) {
            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.notify(getNotificationChannelId(), notification)
        }
    }

    /**
     * 停止录制
     */
    fun stopRecording() {
        // Stops from both RECORDING and PAUSED. The camera overlay is closed one second after the
        // stop request is sent.
        recorder?.let {
            if (state != RecordState.INITIAL) {
                recorder!!.stop()
                CommonUtils.postDelayed(this, 1000L,
                    {
                        getFloatWindowManager().closeCamera()
                    })
            }
        }
    }

    /**
     * 开始录制
     */
    fun startRecording(rect: RectF? = null) {
        // 先进行权限请求 录音、存储权限
        val activity = CommonUtils.requireActManager(this)
            .top()
        activity?.let {
            XXPermissions.with(activity)
                .permission(
                    Manifest.permission.RECORD_AUDIO
                )
                // Storage is asked only up to API 28, where the manifest declares it.
                .apply { if (Build.VERSION.SDK_INT <= 28) permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) }
                .interceptor(PermissionInterceptor())
                .request(RecordPermissionCallback2())
        }

        if (CommonUtils.hasEnoughStorage()) {
            Log.d(tag, "点击开始录制")
            // Checks both the recorder and the state, so a start is refused while a recorder
            // exists or while state has not yet returned to INITIAL.
            if (recorder != null || state != RecordState.INITIAL) {
                CommonUtils.showToast("当前录制正在进行，请结束后再开始")
                return
            }
            this.regionRect = rect
            currentMode = if (rect == null) {
                if (floatWindowManager.cameraOn.get()) "人像+屏幕" else "屏幕模式"
            } else {
                "区域录制"
            }
            PermissionRequester(this,
                true,
                object : PermissionRequester.ResultCallback {
                    override fun onResult(result: Int) {
                        // Any result other than 0 is treated as refused, and nothing is started.
                        if (result != 0) {
                            CommonUtils.showToast("需要同意该权限才能进行录制")
                            return
                        }
                        // The user is sent to the desktop before the projection is refreshed; the
                        // empty onFinish means nothing waits for that step.
                        backToDesktop(
                            CommonUtils.requireActManager(this@RecordService),
                            onFinish = {}
                        )
                        val permission = MediaProjectionHolder.refreshProjection(this@RecordService)
                        // Without a projection the start is dropped silently, apart from what
                        // refreshProjection may show.
                        if (permission.projection == null) {
                            return
                        }
                        val countDown = CommonUtils.getSettings().countdownSeconds
                        if (countDown > 0) {
                            val windowMgr = getFloatWindowManager()
                            // 倒计时结束后开始录制
                            val onFinish: () -> Unit = {
                                startRecorder(
                                    this@RecordService, permission.projection
                                )
                            }
                            // If a countdown timer is already set, this request neither starts a
                            // new timer nor calls onFinish.
                            if (windowMgr.countDownTimer == null) {
                                // Without overlay permission the countdown cannot be shown, so
                                // recording starts at once.
                                if (!CommonUtils.permissionState().canDrawOverlays()) {
                                    onFinish()
                                } else {
                                    windowMgr.hideBall()
                                    windowMgr.countDownView.text = countDown.toString()
                                    val windowManager = windowMgr.windowManager
                                    if (windowManager != null) {
                                        val countDownView = windowMgr.countDownView
                                        if (!countDownView.isAdded) {
                                            val params = countDownView.windowParams
                                            val owner = countDownView.controller
                                            // Centres the countdown view. For example, on a
                                            // 1080×2400 screen with a view size of 200, x = 540 −
                                            // 100 = 440 and y = 1200 − 100 = 1100.
                                            val halfSize = countDownView.viewSize / 2
                                            params.x = owner.screenWidth / 2 - halfSize
                                            params.y = owner.screenHeight / 2 - halfSize
                                            windowManager.addView(countDownView, params)
                                            countDownView.isAdded = true
                                        }
                                    }
                                    // Runs for countDown × 1000 ms with one tick per second; a
                                    // 3-second setting gives 3000 ms and three ticks before
                                    // onFinish starts the recorder.
                                    val timer = RecordCountDownTimer(
                                        windowMgr, onFinish, countDown,
                                        countDown.toLong() * 1000, 1000L
                                    )
                                    windowMgr.countDownTimer = timer
                                    timer.start()
                                }
                            }
                        } else {
                            startRecorder(
                                this@RecordService, permission.projection
                            )
                        }
                    }
                }).runNext()
        } else {
            // Shows the low-storage dialog on the top activity, or a toast when there is no
            // activity to host it.
            var activity = CommonUtils.requireActManager(this)
                .top()
            if(activity == null){
                CommonUtils.showToast("当前设备剩余空间不足500MB，请清理部分空间后重新开始录屏")
                return
            }
            AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("当前设备剩余空间不足500MB，请清理部分空间后重新开始录屏")
                .setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }.create().show()
        }
    }

    /**
     * 摄像头权限申请回调
     */
    class RecordPermissionCallback : OnPermissionCallback {
        /**
         * Chooses the toast by whether CAMERA is among the granted permissions. Only onGranted is
         * overridden here, so a denial gets the permission library's default handling.
         */
        override fun onGranted(
            permissions: MutableList<String>,
            all: Boolean
        ) {
            val activity = CommonUtils.requireActManager(LupingApplication.getInstance())
                .top() ?: return
            if (permissions.contains(Manifest.permission.CAMERA)) {
                CommonUtils.showToast(
                    activity,
                    R.string.luping_camera_permission_request_sucess
                )
            } else {
                CommonUtils.showToast(
                    activity,
                    R.string.luping_camera_permission_request_fail
                )
            }
        }
    }

    /**
     * 存储、录音权限申请回调
     */
    class RecordPermissionCallback2 : OnPermissionCallback {
        /**
         * Chooses the toast by the all flag, so a partial grant, such as audio without storage,
         * shows the failure message.
         */
        override fun onGranted(
            permissions: MutableList<String>,
            all: Boolean
        ) {
            val activity = CommonUtils.requireActManager(LupingApplication.getInstance())
                .top() ?: return
            if (all) {
                CommonUtils.showToast(
                    activity,
                    R.string.luping_permission_request_sucess
                )
            } else {
                CommonUtils.showToast(
                    activity,
                    R.string.luping_permission_request_fail
                )
            }
        }
    }
}
