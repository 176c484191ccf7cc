/*
 * Full-screen playback screen for one recorded video, looked up in the record DAO by the intent's
 * key_id extra. onCreate binds views and listeners, then loadVideo sets the title, picks the
 * orientation from the frame size and starts the TextureVideoView; onNewIntent repeats loadVideo
 * for a new intent. One Handler drives two runnables: progressRunnable refreshes the position text
 * and seek bar every second, and hideControlsRunnable hides the overlay five seconds after
 * preparation. setControlsVisible shows or hides the overlay and starts or stops the refresh loop
 * with it, while lifecycle callbacks pause, resume and finally release the player and clear the
 * handler.
 */
package com.bralarex.luping.ui.page.library;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.layout.VideoFrameInfo;
import app.ui.scale.ScaleType;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.media.player.view.TextureVideoView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class LibVideoDetailAct extends ScrActivity {

    /**
     * Row for the video on screen, or null when the lookup found none; ActionClickListener reads
     * it to build the export/delete sheet.
     */
    public DBRecordVideo currentVideo;
    public TextureVideoView mVideoView;
    public QMUITopBar mActionBar;
    public TextView curPosText;
    public SeekBar curPosSeek;
    public TextView totalPosText;
    /**
     * Shows ic_pause while playing and ic_play while paused or finished; its visibility also
     * serves as the overlay's shown flag.
     */
    public ImageView mPlayBtn;
    public View mPlayPosLayout;

    /**
     * Logs the raw codes and reports them as a name pair, e.g. what MEDIA_ERROR_UNKNOWN with extra
     * MEDIA_ERROR_IO gives "MEDIA_ERROR_UNKNOWN-MEDIA_ERROR_IO"; unlisted codes fall back to
     * "unknow" and "MEDIA_ERROR_SYSTEM".
     */
    public final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public final boolean onError(MediaPlayer it, int what, int extra) {
            String mediaExtra;
            Log.w("VideoView", "error=>what:" + what + ",extra:" + extra);
            String mediaError;
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    mediaError = "MEDIA_ERROR_SERVER_DIED";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    mediaError = "MEDIA_ERROR_UNKNOWN";
                    break;
                default:
                    mediaError = "unknow";
            }
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    mediaExtra = "MEDIA_ERROR_IO";
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    mediaExtra = "MEDIA_ERROR_TIMED_OUT";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    mediaExtra = "MEDIA_ERROR_UNSUPPORTED";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    mediaExtra = "MEDIA_ERROR_MALFORMED";
                    break;
                default:
                    mediaExtra = "MEDIA_ERROR_SYSTEM";
            }
            CommonUtils.getTracker().reportError(mediaError + '-' + mediaExtra);
            // Returning true marks the error as handled under the MediaPlayer.OnErrorListener
            // contract.
            return true;
        }
    };

    /**
     * Posted 5000 ms after preparation and cancelled when the overlay is toggled by hand; hides
     * both the system bars and the overlay.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            Window window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            hideSystemUi(window);
            setControlsVisible(false);
        }
    };

    /**
     * Reposts itself every 1000 ms until removed, and ends its own loop while the duration is not
     * yet known (zero or below).
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoView.getDuration() <= 0) return;

            curPosText.setText(formatTime(mVideoView.getCurrentPosition()));
            curPosSeek.setProgress(
                    MathKt.roundToInt(mVideoView.getCurrentPosition() * 100.0f / mVideoView.getDuration()));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so both
     * runnables may touch views.
     */
    public final Handler handler = new Handler();

    /**
     * Formats a position in milliseconds as mm:ss.
     */
    public final String formatTime(int timeMs) {
        // Example: 125000 ms is 125 s, giving 2 minutes and 5 seconds, "02:05"; minutes are not
        // capped at 59, so 3725000 ms gives "62:05".
        int minutes = (timeMs / 1000) / 60;
        int seconds = (timeMs / 1000) % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));
        return sb.toString();
    }

    public final void startProgressUpdates() {
        // stop previous scheduled updates so that we dont have multiple loops
        // running
        handler.removeCallbacks(progressRunnable);
        // The first refresh runs at once; later ones follow at one-second intervals.
        handler.post(progressRunnable);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the current video.
        if (intent != null) {
            loadVideo(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the window and keeps the screen on during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.layout_video_detail_act);

        curPosText = findViewById(R.id.tv_cur_pos);
        curPosSeek = findViewById(R.id.seek_video_pos);
        mPlayPosLayout = findViewById(R.id.layout_play_pos);

        // btn_back gets action 0, which toggles the overlay.
        findViewById(R.id.btn_back).setOnClickListener(new ActionClickListener(0, this));
        Window window = getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    public final void onSystemUiVisibilityChange(int it) {
                        // When the system bars come back, which clears the fullscreen flag, the
                        // overlay is shown too so both appear together.
                        if ((it & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            setControlsVisible(true);
                        }
                    }
                });

        curPosSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Seeks only for user drags, and only once the player is in a playback state with
                // a known duration; progress 25 of 120000 ms seeks to 30000 ms.
                if (fromUser && mVideoView.isInPlaybackState()
                        && mVideoView.getDuration() > 0) {
                    int newPos = MathKt.roundToInt((1.0f * progress)
                            / 100.0f * mVideoView.getDuration());
                    mVideoView.seekTo(newPos);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses playback and the refresh loop so the loop cannot move the thumb
                // under the finger; the button is disabled so action 1 cannot restart playback
                // mid-drag.
                mPlayBtn.setImageResource(R.drawable.ic_play);
                mPlayBtn.setEnabled(false);
                mVideoView.pause();
                handler.removeCallbacks(progressRunnable);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayBtn.setImageResource(R.drawable.ic_pause);
                mPlayBtn.setEnabled(true);
                // Playback resumes on release whether or not it was playing before the drag.
                mVideoView.start();

                startProgressUpdates();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

        });

        View totalPosView = findViewById(R.id.tv_total_pos);
        Intrinsics.checkExpressionValueIsNotNull(totalPosView, "findViewById(R.id.tv_total_pos)");
        totalPosText = (TextView) totalPosView;
        View playView = findViewById(R.id.iv_play);
        Intrinsics.checkExpressionValueIsNotNull(playView, "findViewById(R.id.iv_play)");
        mPlayBtn = (ImageView) playView;
        mPlayBtn.setOnClickListener(new ActionClickListener(1, this));
        View videoView = findViewById(R.id.videoview);
        Intrinsics.checkExpressionValueIsNotNull(videoView, "findViewById(R.id.videoview)");
        mVideoView = (TextureVideoView) videoView;
        mVideoView.setScalableType(ScaleType.FIT_CENTER);

        View topBarView = findViewById(R.id.topbar);
        Intrinsics.checkExpressionValueIsNotNull(topBarView, "findViewById(R.id.topbar)");
        mActionBar = (QMUITopBar) topBarView;
        // The top bar's back arrow gets action 2, which finishes the activity.
        mActionBar.addLeftBackImageButton().setOnClickListener(new ActionClickListener(2, this));

        // "more" button on the right side of the top bar
        int moreButtonId = View.generateViewId();
        ImageButton moreButton = mActionBar.addRightImageButton(R.drawable.ic_menu_more, true, moreButtonId);
        moreButton.setOnClickListener(new ActionClickListener(3, this));

        // Must come after every view field is assigned, since setControlsVisible dereferences all
        // of them; the overlay stays hidden until onPrepared shows it.
        setControlsVisible(false);
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        loadVideo(intent);
    }


    public final void loadVideo(Intent intent) {
        // -1 marks a missing extra; then only a toast appears and nothing is loaded.
        long videoId = intent.getLongExtra("key_id", -1L);
        if (videoId == -1L) {
            CommonUtils.showToast("视频不存在");
        } else {
            // currentVideo is replaced even when the lookup returns null, so the more sheet then
            // stays closed.
            DBRecordVideo video = CommonUtils.getRecordDao().getVideo(videoId);
            currentVideo = video;
            QMUITopBar actionBar = mActionBar;
            if (actionBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActionBar");
            }

            String title;
            // Empty title when there is no row or the row has no title.
            if (video == null || (title = video.getTitle()) == null) {
                title = "";
            }

            actionBar.setTitle(title);

            String videoPath = null;
            DBRecordVideo metaInfo = currentVideo;
            if (metaInfo != null) {
                videoPath = metaInfo.getVideoPath();
            }

            // Playback is set up only for a path that exists on disk; otherwise only the title
            // changes.
            if (videoPath != null && (new File(videoPath)).exists()) {
                VideoFrameInfo frameInfo;
                try {
                    frameInfo = CommonUtils.retrieveMetaInfo(new File(videoPath), this);
                } catch (Exception ex) {
                    // If metadata cannot be read, an all-zero frame info is used, and since 0 > 0
                    // is false the screen goes portrait.
                    frameInfo = new VideoFrameInfo(0, 0, 0L, 0, 0, null);
                }

                // Wider than tall picks landscape, e.g. 1920x1080; square or taller picks
                // portrait.
                setRequestedOrientation(frameInfo.width > frameInfo.height ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                TextureVideoView player = mVideoView;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mVideoView");
                }

                player.setOnErrorListener(errorListener);
                player = mVideoView;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mVideoView");
                }

                // Runs once the source is ready: fills both time labels, resets the seek bar,
                // shows the pause icon, the system bars and the overlay, starts the refresh loop
                // and schedules the auto-hide.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public final void onPrepared(MediaPlayer it) {
                        TextView posText = curPosText;
                        if (posText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("curPosText");
                        }

                        posText.setText(formatTime(mVideoView.getCurrentPosition()));
                        posText = totalPosText;
                        if (posText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("totalPosText");
                        }

                        posText.setText(formatTime(mVideoView.getDuration()));
                        SeekBar seekBar = curPosSeek;
                        if (seekBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("curPosSeek");
                        }

                        seekBar.setProgress(0);
                        ImageView playButton = mPlayBtn;
                        if (playButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mPlayBtn");
                        }

                        playButton.setImageResource(R.drawable.ic_pause);
                        Window window = getWindow();
                        Intrinsics.checkExpressionValueIsNotNull(window, "window");
                        View decorView = window.getDecorView();
                        Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
                        // Keeps the layout flags and drops the hide flags, so the bars reappear
                        // over the content without a relayout.
                        decorView.setSystemUiVisibility(SHOW_SYSTEM_UI_FLAGS);
                        setControlsVisible(true);
                        startProgressUpdates();
                        handler.postDelayed(hideControlsRunnable, 5000);
                    }
                });
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public final void onCompletion(MediaPlayer it) {
                        // Rewinds to the start and shows the play icon; the player then reports
                        // state 5, which action 1 treats as resumable.
                        mVideoView.seekTo(0);
                        mPlayBtn.setImageResource(R.drawable.ic_play);
                    }
                });
                mVideoView.setDataSource(videoPath);
                // start is called right after setting the source; onPrepared above fires later,
                // once preparation finishes.
                mVideoView.start();
            }
        }

    }

    /**
     * Showing refreshes the time and seek bar at once instead of waiting for the next tick, and
     * restarts the loop only while the MediaPlayer is actually playing.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            mPlayPosLayout.setVisibility(View.VISIBLE);
            mPlayBtn.setVisibility(View.VISIBLE);
            mActionBar.setVisibility(View.VISIBLE);
            curPosText.setText(formatTime(mVideoView.getCurrentPosition()));
            // With a duration of 0, 0 * 100f / 0 would be NaN, which roundToInt rejects with an
            // exception, so the bar is set to 0 instead.
            curPosSeek.setProgress(mVideoView.getDuration() <= 0 ? 0 : MathKt.roundToInt(
                    mVideoView.getCurrentPosition() * 100.0f / mVideoView.getDuration()));
            MediaPlayer mediaPlayer = mVideoView.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                startProgressUpdates();
            }
        } else {
            mPlayPosLayout.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.GONE);
            mActionBar.setVisibility(View.GONE);
            // Hidden controls need no refresh, so the loop stops here.
            handler.removeCallbacks(progressRunnable);
        }

    }

    public final void hideSystemUi(Window window) {
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
        decorView.setSystemUiVisibility(HIDE_SYSTEM_UI_FLAGS);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 3: playing
        if (mVideoView.getPlayerState() == 3) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 4: paused
        if (mVideoView.getPlayerState() == 4) {
            mVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both runnables and any other queued message so none runs against released views,
        // then releases the player.
        handler.removeCallbacksAndMessages(null);
        mVideoView.releasePlayer(true);
    }

    /**
     * The layout flags keep content laid out edge to edge so hiding the bars causes no resize;
     * without an immersive flag, any touch brings the bars back and clears the hide and fullscreen
     * flags, which triggers the visibility listener set in onCreate.
     */
    static final int HIDE_SYSTEM_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;
    /**
     * Same layout flags with the hide flags removed, so the bars show over unchanged content.
     */
    static final int SHOW_SYSTEM_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
}
