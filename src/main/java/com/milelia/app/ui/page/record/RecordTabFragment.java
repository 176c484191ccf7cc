/*
 * Drives the record tab. onViewCreated binds the views and click handlers, the start, pause, stop
 * and timer views follow the RecordService state, and choices from bottom sheets and dialogs
 * become a saved RecordConfig. The service is fetched anew on each use through getRecordService
 * from the hosting HomeActivity, so every caller here must cope with null when the fragment is
 * detached or hosted elsewhere. While the fragment is resumed, stateCallback is registered with
 * the service and each state change calls showState; onPause removes it, stops the blinking
 * timerRunnable and pauses the animation. Setting changes all follow one path: copy the stored
 * config, change fields, save it, then applyRecordConfig relabels the audio, quality and
 * orientation texts. The recording mode lives in rectMode and the service's regionRect, and
 * RecordClickListener acts on it through this class's static helpers.
 */
package com.milelia.app.ui.page.record;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.bralarex.luping.record.RecordService;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.pay.CommonPayAct;
import com.bralarex.luping.ui.page.pay.SuperVipPaySuccessAct;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kyleduo.switchbutton.SwitchButton;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.app.recorder.base.SimpleFragment;
import com.screen.recorder.data.remote.track.EventTracker;
import app.membership.MembershipManager;
import com.app.recorder.data.record.RangeOption;
import com.app.recorder.data.record.RecordSettings;
import com.app.recorder.data.record.VideoPreset;
import com.app.core.media.config.RecordConfig;
import app.ui.nav.PageNavigator;
import app.floatwindow.control.FloatWindowController;
import app.ui.dialog.RecordSettingDialog;
import app.ui.dialog.VipPromptDialog;
import app.screen.record.helper.permission.PermissionInterceptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.KotlinNullPointerException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.internals.AnkoInternals;

public final class RecordTabFragment extends SimpleFragment {

    public ImageView screenModeButton;
    public ImageView rectModeButton;
    public ImageView faceModeButton;
    public SwitchButton floatWindowSwitch;
    /**
     * True in area mode. It is set or cleared by RecordClickListener kinds 1 and 2 and by the face
     * mode button, and read by kind 3 and updateViews.
     */
    public boolean rectMode;
    /**
     * Read only by updateViews, where true marks face mode as selected without asking the float
     * window controller.
     */
    public boolean faceMode;
    public ImageView pauseButton;
    public ImageView stopButton;
    /**
     * Cached copy of the service state, written only by showState. RecordClickListener kind 4
     * reads it to choose between pause and resume.
     */
    public RecordService.RecordState recordState = RecordService.RecordState.INITIAL;
    public ImageView startButton;
    public TextView statusText;
    public TextView stopText;
    public TextView timeText;
    public TextView floatTipTextView;
    public LottieAnimationView animationView;
    public LinearLayout bottomSettingLayout;
    public long lastTick;

    /**
     * Shared with timerRunnable, which reposts itself here. removeCallbacks(timerRunnable) on this
     * handler is the only way the blinking stops.
     */
    public Handler handler = new Handler();
    /**
     * A single instance is kept so that removeCallbacks in showState and onPause matches the
     * runnable that was posted.
     */
    public final RecordTimerRunnable timerRunnable = new RecordTimerRunnable(this);
    /**
     * One instance for the fragment's whole life, so onPause removes exactly the callback that
     * onResume added.
     */
    public final StateCallback stateCallback = new StateCallback();

    public static final void applySettings(RecordTabFragment fragment, int modeFlag, int resolution, int bitRate, int fps) {
        fragment.applySettingsFor(modeFlag, resolution, bitRate, fps);
    }

    /**
     * Starts from the stored config so every field except these four keeps its saved value, saves
     * the result, then relabels the views. The custom preset is saved first, so the
     * loadCustomPreset call in applyRecordConfig, which labels mode 5, already sees the new
     * values.
     */
    public final void applySettingsFor(int modeFlag, int resolution, int bitRate, int fps) {
        // mode 5 is the custom preset, which is stored separately
        if (modeFlag == 5) {
            CommonUtils.getRecordSettings().saveCustomPreset(new VideoPreset(resolution, bitRate, fps));
        }
        RecordConfig config = new RecordConfig();
        CommonUtils.getRecordSettings().getRecordConfig().copyTo(config);
        config.modeFlag = modeFlag;
        config.resolution = resolution;
        config.bitRate = bitRate;
        config.fps = fps;
        CommonUtils.getRecordSettings().saveRecordConfig(config);
        this.applyRecordConfig(config);
    }

    /**
     * Resolutions accepted by RecordSettings.is1080p wait for MembershipManager.refresh; other
     * resolutions are applied at once without a membership check. RecordConfigSaveCallback
     * receives the values in the order modeFlag, fps, bitRate, resolution, which differs from the
     * order of applySettingsFor.
     */
    public static final void applySettingsWithVip(RecordTabFragment fragment, int modeFlag, int resolution, int bitRate, int fps) {
        // high resolutions need the membership state before they are applied
        if (RecordSettings.is1080p(resolution)) {
            MembershipManager.getInstance().refresh(new RecordConfigSaveCallback(fragment, modeFlag, fps, bitRate, resolution));
        } else {
            fragment.applySettingsFor(modeFlag, resolution, bitRate, fps);
        }
    }

    /**
     * Only called by RecordClickListener kind 5. The control event is tracked even when there is
     * no service to stop.
     */
    public static final void finishRecording(RecordTabFragment fragment) {
        CommonUtils.log("RecordTabFragment", "");
        RecordService service = fragment.getRecordService();
        if (service != null) {
            service.stopRecording();
        }
        CommonUtils.getTracker().trackRecordControl("", "");
    }

    /**
     * Needs the fragment attached: a null context throws KotlinNullPointerException before the
     * dialog is built. The dialog's result goes to SuperHdModeCallback with this fragment.
     */
    public static final void showVipHint(RecordTabFragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            throw new KotlinNullPointerException();
        }
        VipPromptDialog vipPromptDialog = new VipPromptDialog(context, "非VIP不支持超清模式及1080P分辨率录制，登录账号开通VIP即可尊享全部会员功能", 1);
        vipPromptDialog.onResult = new SuperHdModeCallback(fragment);
        vipPromptDialog.show();
    }

    /**
     * Follows the same attachment rule as showVipHint. QualitySelectAction reaches this for mode
     * 5, and the dialog's confirm goes to RecordParamsInvoker.
     */
    public static final void showCustomSettingDialog(RecordTabFragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            throw new KotlinNullPointerException();
        }
        RecordSettingDialog dialog = new RecordSettingDialog(context);
        dialog.onConfirm = new RecordParamsInvoker(fragment);
        dialog.show();
    }

    /**
     * Requests the draw-over-other-apps permission through XXPermissions with
     * PermissionInterceptor; OverlayPermissionCallback handles the result. The float switch and
     * the face mode button call this whenever canDrawOverlays is false.
     */
    public static final void requestOverlayPermission(RecordTabFragment fragment) {
        XXPermissions.with(fragment)
                .permission("android.permission.SYSTEM_ALERT_WINDOW")
                .interceptor(new PermissionInterceptor())
                .request(new OverlayPermissionCallback(fragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_record_tab, container, false);
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the blinking started in PAUSED state. Without this the runnable would keep
        // reposting itself every 500 ms while the tab is not resumed.
        this.handler.removeCallbacks(this.timerRunnable);
        this.lastTick = 0L;
        RecordService service = getRecordService();
        if (service != null) {
            // Pairs with addCallback in onResume, so the service no longer calls showState on a
            // paused fragment.
            service.removeCallback(stateCallback);
        }
        LottieAnimationView animationView = this.animationView;
        if (animationView != null) {
            animationView.pauseAnimation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user is logged out, a pending VIP check is dropped; onViewCreated only runs the
        // check for a logged-in user.
        if (!CommonUtils.getUserDao().isLoggedIn() && CommonUtils.getSettings().isVipCheckPending()) {
            CommonUtils.getSettings().setVipCheckPending(false);
        }
        // Relabels the setting texts from the stored config, which may have changed while the tab
        // was paused.
        applyRecordConfig(CommonUtils.getRecordSettings().getRecordConfig());
        // The mode icons and the float switch are refreshed 500 ms later through
        // CommonUtils.postDelayed. Until then they keep what they showed before the pause.
        CommonUtils.postDelayed(this, 500L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RecordTabFragment.this.updateViews();
                return Unit.INSTANCE;
            }
        });
        RecordService service = getRecordService();
        if (service != null) {
            // The callback is registered before showState reads the state, so a change that
            // arrives right after that read is still delivered.
            service.addCallback(stateCallback);
        }
        showState();
    }

    /**
     * Shows the buttons of the service's state; while resumed the tab follows each state change
     * through stateCallback (added in onResume, removed in onPause).
     */
    public final void showState() {
        // Every call first stops the blinking and pauses the animation. Only the PAUSED branch
        // restarts the blinking and only the RECORDING branch restarts the animation, so leftovers
        // from an earlier state never remain.
        handler.removeCallbacks(timerRunnable);
        if (animationView != null) {
            animationView.pauseAnimation();
        }
        RecordService service = getRecordService();
        RecordService.RecordState state;
        // A missing service and a null state both count as INITIAL, for example when the fragment
        // is detached.
        if (service == null || (state = service.state) == null) {
            state = RecordService.RecordState.INITIAL;
        }
        recordState = state;
        if (state == RecordService.RecordState.INITIAL) {
            if (pauseButton != null) {
                pauseButton.setVisibility(View.GONE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.GONE);
            }
            if (stopButton != null) {
                stopButton.setVisibility(View.GONE);
            }
            if (stopText != null) {
                stopText.setVisibility(View.GONE);
            }
            if (startButton != null) {
                startButton.setVisibility(View.VISIBLE);
            }
            if (timeText != null) {
                // Resets the timer text to formatTime(0), zero hours, minutes and seconds, before
                // hiding it, so the next recording starts from zero.
                timeText.setText(formatTime(0L));
            }
            // bottomSettingLayout is used without a null check here and in both other branches, so
            // showState must not run before onViewCreated has set it. Registering stateCallback
            // only in onResume keeps that order.
            bottomSettingLayout.setVisibility(View.VISIBLE);
            if (timeText != null) {
                timeText.setVisibility(View.GONE);
            }
        } else if (state == RecordService.RecordState.RECORDING) {
            if (pauseButton != null) {
                pauseButton.setVisibility(View.VISIBLE);
            }
            if (pauseButton != null) {
                pauseButton.setImageResource(R.drawable.ic_record_pause);
            }
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
            }
            if (statusText != null) {
                statusText.setText("");
            }
            if (stopButton != null) {
                stopButton.setVisibility(View.VISIBLE);
            }
            if (stopText != null) {
                stopText.setVisibility(View.VISIBLE);
            }
            if (startButton != null) {
                startButton.setVisibility(View.GONE);
            }
            if (animationView != null) {
                // The animation plays only in RECORDING. In PAUSED it stays paused from the top of
                // this method.
                animationView.playAnimation();
            }
            bottomSettingLayout.setVisibility(View.GONE);
            if (timeText != null) {
                timeText.setVisibility(View.VISIBLE);
            }
        } else if (state == RecordService.RecordState.PAUSED) {
            if (pauseButton != null) {
                pauseButton.setVisibility(View.VISIBLE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
            }
            if (stopButton != null) {
                stopButton.setVisibility(View.VISIBLE);
            }
            if (stopText != null) {
                stopText.setVisibility(View.VISIBLE);
            }
            if (pauseButton != null) {
                // The pause button shows the pause icon in RECORDING and the resume icon in
                // PAUSED, matching what kind 4 does on the next click.
                pauseButton.setImageResource(R.drawable.ic_record_resume);
            }
            if (statusText != null) {
                statusText.setText("");
            }
            if (startButton != null) {
                startButton.setVisibility(View.GONE);
            }
            // the time text blinks while recording is paused
            handler.post(timerRunnable);
            bottomSettingLayout.setVisibility(View.GONE);
            if (timeText != null) {
                timeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Forwards each state event to showState. onProgress only rewrites the time text and leaves
     * the buttons as they are.
     */
    public final class StateCallback implements RecordService.RecordCallback {
        @Override
        public void onStarted() {
            showState();
        }

        @Override
        public void onPaused() {
            showState();
        }

        @Override
        public void onResumed() {
            showState();
        }

        @Override
        public void onIdle() {
            showState();
        }

        /**
         * The value is in microseconds, the unit formatTime expects when it divides by 1000 twice.
         */
        @Override
        public void onProgress(long us) {
            if (timeText != null) {
                timeText.setText(formatTime(us));
            }
        }
    }

    /**
     * Applies the choice from the audio source bottom sheet. rootView is kept so the label can be
     * found without going through getView.
     */
    public final class AudioSourceSelectAction implements Function1<Integer, Unit> {
        private final View rootView;

        AudioSourceSelectAction(View rootView) {
            this.rootView = rootView;
        }

        @Override
        public Unit invoke(Integer value) {
            // Unboxing means a null Integer would throw NullPointerException here.
            int audioSource = value.intValue();
            TextView audioModeText = (TextView) rootView.findViewById(R.id.tv_audio_mode);
            // Only 0 to 3 change the label, but setAudioSource below saves any value.
            if (audioSource == 1) {
                audioModeText.setText("");
            } else if (audioSource == 2) {
                audioModeText.setText("");
            } else if (audioSource == 3) {
                audioModeText.setText("");
            } else if (audioSource == 0) {
                audioModeText.setText("");
            }
            CommonUtils.getRecordSettings().setAudioSource(audioSource);
            return Unit.INSTANCE;
        }
    }

    public final class QualitySelectAction implements Function1<RecordSettings.QualityOption, Unit> {
        @Override
        public Unit invoke(RecordSettings.QualityOption qualityOption) {
            // Mode 5 leads to the custom dialog and saves nothing here. Other modes pass the
            // preset's width as the resolution argument, so is1080p in applySettingsWithVip judges
            // that width.
            int mode = qualityOption.mMode;
            // mode 5 opens the custom parameter dialog
            if (mode == 5) {
                showCustomSettingDialog(RecordTabFragment.this);
            } else {
                VideoPreset preset = qualityOption.mValues;
                applySettingsWithVip(RecordTabFragment.this, mode, preset.width, preset.bitrate, preset.frameRate);
            }
            return Unit.INSTANCE;
        }
    }

    public final class OrientationSelectAction implements Function1<RangeOption, Unit> {
        @Override
        public Unit invoke(RangeOption option) {
            // The option's min field becomes the saved orientation. applyRecordConfig labels 0 one
            // way and every other value the other way.
            applyOrientation(RecordTabFragment.this, option.min);
            return Unit.INSTANCE;
        }
    }

    @Override
    @SuppressLint("")
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The time text starts at formatTime(0) and changes only when the service reports progress
        // or showState resets it.
        TextView timeView = (TextView) rootView.findViewById(R.id.tv_record_time);
        this.timeText = timeView;
        if (timeView != null) {
            timeView.setText(this.formatTime(0L));
        }

        SwitchButton switchButton = (SwitchButton) rootView.findViewById(R.id.switch_float_window);
        this.floatWindowSwitch = switchButton;
        if (switchButton != null) {
            // Turning the switch on saves the float ball flag, hides the tip, and then either
            // requests overlay permission or shows the float window. Turning it off hides the
            // window, saves false and shows the tip.
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        CommonUtils.log("RecordTabFragment", "");
                        CommonUtils.getSettings().setFloatBallShown(true);
                        // floatTipTextView is assigned further down in this method and is used
                        // here without a null check, so tv_float_tip must exist in the layout.
                        RecordTabFragment.this.floatTipTextView.setVisibility(View.GONE);
                        // Without overlay permission the flag is already saved as true, so
                        // updateViews will check the switch and show the window once
                        // canDrawOverlays becomes true.
                        if (!CommonUtils.permissionState().canDrawOverlays()) {
                            requestOverlayPermission(RecordTabFragment.this);
                        } else {
                            RecordService service = RecordTabFragment.this.getRecordService();
                            if (service != null) {
                                service.showFloatWindow();
                            }
                        }
                    } else {
                        RecordService service = RecordTabFragment.this.getRecordService();
                        if (service != null) {
                            service.hideFloatWindow();
                        }
                        CommonUtils.getSettings().setFloatBallShown(false);
                        RecordTabFragment.this.floatTipTextView.setVisibility(View.VISIBLE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
        }
        this.screenModeButton = (ImageView) rootView.findViewById(R.id.iv_mode_screen);
        this.rectModeButton = (ImageView) rootView.findViewById(R.id.iv_mode_area);
        this.faceModeButton = (ImageView) rootView.findViewById(R.id.iv_mode_face);
        // Screen mode and area mode go through RecordClickListener kinds 1 and 2; face mode is
        // handled inline below because it needs overlay permission and the camera.
        this.screenModeButton.setOnClickListener(new RecordClickListener(1, this));
        this.faceModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                CommonUtils.log("RecordTabFragment", "人像+屏幕模式");
                CommonUtils.getTracker().trackRecordMode("");
                // Face mode needs overlay permission first. After the request the click ends, so
                // the user must tap again once permission is granted.
                if (!CommonUtils.permissionState().canDrawOverlays()) {
                    requestOverlayPermission(RecordTabFragment.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    return;
                }
                // Like screen mode, face mode clears rectMode and any region, so recording starts
                // without a region.
                RecordTabFragment.this.rectMode = false;
                RecordService service = RecordTabFragment.this.getRecordService();
                if (service != null) {
                    service.regionRect = null;
                }

                List<String> list = new ArrayList<>();
                list.add("android.permission.CAMERA");
                // granted up to API 28 only (as the manifest declares it)
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    list.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                list.add("android.permission.READ_PHONE_STATE");
                list.add("android.permission.RECORD_AUDIO");

                XXPermissions.with(RecordTabFragment.this)
                        .permission(list)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                            }

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The all flag is not checked, so a partial grant still goes on to
                                // open the face window. onDenied does nothing.
                                RecordService service = RecordTabFragment.this.getRecordService();
                                FloatWindowController controller;
                                AtomicBoolean showing;
                                // open the face window unless it is already showing
                                if (service == null || (controller = service.getFloatWindowManager()) == null
                                        || (showing = controller.cameraOn) == null || !showing.get()) {
                                    RecordService current = RecordTabFragment.this.getRecordService();
                                    if (current != null) {
                                        current.openCamera();
                                    }
                                }
                                // updateViews runs even when the window was already open, which
                                // refreshes the mode icons either way.
                                RecordTabFragment.this.updateViews();
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
        this.rectModeButton.setOnClickListener(new RecordClickListener(2, this));

        // Start, pause and stop use kinds 3, 4 and 5, and each listener is attached only if its
        // view exists.
        ImageView start = (ImageView) rootView.findViewById(R.id.iv_record_start);
        this.startButton = start;
        if (start != null) {
            start.setOnClickListener(new RecordClickListener(3, this));
        }

        this.statusText = (TextView) rootView.findViewById(R.id.tv_record_status);
        ImageView pause = (ImageView) rootView.findViewById(R.id.iv_record_pause);
        this.pauseButton = pause;
        if (pause != null) {
            pause.setOnClickListener(new RecordClickListener(4, this));
        }

        this.stopText = (TextView) rootView.findViewById(R.id.tv_record_stop);
        ImageView stop = (ImageView) rootView.findViewById(R.id.iv_record_stop);
        this.stopButton = stop;
        if (stop != null) {
            stop.setOnClickListener(new RecordClickListener(5, this));
        }

        LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(R.id.lottie_record);
        this.animationView = animationView;
        if (animationView != null) {
            // Loops without end from the start. Only showState plays or pauses it.
            animationView.setRepeatMode(ValueAnimator.RESTART);
            animationView.setRepeatCount(ValueAnimator.INFINITE);
            animationView.setRenderMode(RenderMode.SOFTWARE);
        }

        this.floatTipTextView = (TextView) rootView.findViewById(R.id.tv_float_tip);
        this.bottomSettingLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_setting);
        LinearLayout audioModeLayout = (LinearLayout) rootView.findViewById(R.id.ll_audio_mode);
        // requestStoragePermissions is started, but the sheet is shown without waiting for its
        // result. The sheet opens with the stored audio source and passes the choice to
        // AudioSourceSelectAction.
        audioModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                CommonUtils.getTracker().trackSettingClick("");
                requestStoragePermissions(RecordTabFragment.this);
                Context context = RecordTabFragment.this.getContext();
                // A click after the fragment has lost its context throws here before any sheet is
                // built.
                if (context == null) {
                    throw new KotlinNullPointerException();
                }
                int audioSource = CommonUtils.getRecordSettings().getAudioSource();
                QMUIBottomSheetBaseBuilder sheet = new RecordModeSheet(context, audioSource, new AudioSourceSelectAction(rootView));
                sheet.setAddCancelBtn(false);
                sheet.setAllowDrag(false);
                sheet.build().show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        LinearLayout qualityLayout = (LinearLayout) rootView.findViewById(R.id.ll_quality);
        qualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                requestStoragePermissions(RecordTabFragment.this);
                // The stored mode is read from a fresh copy of the config so the quality sheet can
                // preselect it.
                RecordConfig config = new RecordConfig();
                CommonUtils.getRecordSettings().getRecordConfig().copyTo(config);
                CommonUtils.getTracker().trackSettingClick("");
                Context context = RecordTabFragment.this.getContext();
                if (context == null) {
                    throw new KotlinNullPointerException();
                }
                int modeFlag = config.modeFlag;
                QualitySelectAction action = new QualitySelectAction();
                QMUIBottomSheetBaseBuilder sheet = new RecordEffectSheetBuilder(context, modeFlag, action);
                sheet.setAddCancelBtn(false);
                sheet.setAllowDrag(false);
                sheet.build().show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayout orientationLayout = (LinearLayout) rootView.findViewById(R.id.ll_orientation);
        orientationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                requestStoragePermissions(RecordTabFragment.this);
                RecordConfig config = new RecordConfig();
                CommonUtils.getRecordSettings().getRecordConfig().copyTo(config);
                CommonUtils.getTracker().trackSettingClick("");
                Context context = RecordTabFragment.this.getContext();
                if (context == null) {
                    throw new KotlinNullPointerException();
                }
                // Like the quality row, this preselects from the stored config. The click is
                // tracked twice, once as a setting click and once as an orientation click.
                int orientation = config.orientation;
                OrientationSelectAction action = new OrientationSelectAction();
                QMUIBottomSheetBaseBuilder sheet = new RecordOrientationSheet(context, orientation, action);
                sheet.setAddCancelBtn(false);
                sheet.setAllowDrag(false);
                sheet.build().show();
                CommonUtils.getTracker().trackOrientationClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView vipLogo = (ImageView) rootView.findViewById(R.id.iv_vip_logo);
        vipLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // A logged-out user goes to VIP login. A logged-in user waits for a membership
                // refresh before a pay screen is chosen.
                if (CommonUtils.getUserDao().isLoggedIn()) {
                    MembershipManager.getInstance().refresh(new MembershipManager.Callback() {
                        @Override
                        public final void onEvent(MembershipManager.MembershipEvent event) {
                            // the answer may come after the tab has left its activity
                            if (!RecordTabFragment.this.isAdded()) {
                                return;
                            }
                            // level 50 members already hold the top plan
                            if (event.status == 1 && event.getPlan().getVip_level() == 50) {
                                Pair[] params = new Pair[0];
                                FragmentActivity activity = RecordTabFragment.this.requireActivity();
                                AnkoInternals.internalStartActivity(activity, SuperVipPaySuccessAct.class, params);
                            } else {
                                // Every other answer, including a status other than 1, opens
                                // CommonPayAct.
                                Pair[] params = new Pair[0];
                                FragmentActivity activity = RecordTabFragment.this.requireActivity();
                                AnkoInternals.internalStartActivity(activity, CommonPayAct.class, params);
                            }
                        }
                    });
                } else {
                    new PageNavigator().openVipLogin();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageView linkButton = (ImageView) rootView.findViewById(R.id.iv_record_link);
        // The link image uses kind 0, the VIEW intent branch.
        linkButton.setOnClickListener(new RecordClickListener(0, this));
        TextView storageText = (TextView) rootView.findViewById(R.id.tv_storage);
        if (storageText != null) {
            // Available and total storage from permissionState each go through toGigabytes and
            // formatDecimal with 2 decimals and are joined with the builder's literal pieces.
            storageText.setText(new StringBuilder("")
                    .append(CommonUtils.formatDecimal(CommonUtils.toGigabytes(CommonUtils.permissionState().getAvailableStorage()), 2))
                    .append("")
                    .append(CommonUtils.formatDecimal(CommonUtils.toGigabytes(CommonUtils.permissionState().getTotalStorage()), 2))
                    .append("")
                    .toString());
        }

        // margins and sizes scale with the screen
        View topLayout = rootView.findViewById(R.id.layout_top);
        // This block and the ones below change a margin or size only when the view's params are
        // ConstraintLayout.LayoutParams; otherwise the view keeps its layout values. Each value
        // comes from CommonUtils.screenHeightPx or screenWidthPx with a fraction.
        ViewGroup.LayoutParams topParams = topLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams topMarginParams = topParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) topParams : null;
        if (topMarginParams != null) {
            topMarginParams.topMargin = CommonUtils.screenHeightPx(this, 0.06F);
            topLayout.setLayoutParams(topMarginParams);
        }

        View modeSelectLayout = rootView.findViewById(R.id.layout_mode_select);
        ViewGroup.LayoutParams modeParams = modeSelectLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams modeMarginParams = modeParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) modeParams : null;
        if (modeMarginParams != null) {
            modeMarginParams.topMargin = CommonUtils.screenHeightPx(this, 0.032F);
            modeSelectLayout.setLayoutParams(modeMarginParams);
        }

        ViewGroup.LayoutParams animationParams = this.animationView != null ? this.animationView.getLayoutParams() : null;
        ConstraintLayout.LayoutParams animationMarginParams = animationParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) animationParams : null;
        if (animationMarginParams != null) {
            animationMarginParams.topMargin = CommonUtils.screenHeightPx(this, 0.06F);
            // Both the top margin and the maximum width under match constraints come from height
            // fractions, 0.06 and 0.27, so the animation's size follows screen height.
            animationMarginParams.matchConstraintMaxWidth = CommonUtils.screenHeightPx(this, 0.27F);
            if (this.animationView != null) {
                this.animationView.setLayoutParams(animationMarginParams);
            }
        }

        View floatSettingLayout = rootView.findViewById(R.id.layout_float_setting);
        ViewGroup.LayoutParams floatParams = floatSettingLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams floatMarginParams = floatParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) floatParams : null;
        if (floatMarginParams != null) {
            floatMarginParams.topMargin = CommonUtils.screenHeightPx(this, 0.032F);
            floatSettingLayout.setLayoutParams(floatMarginParams);
        }

        ViewGroup.LayoutParams pauseParams = this.pauseButton != null ? this.pauseButton.getLayoutParams() : null;
        ViewGroup.MarginLayoutParams pauseMarginParams = pauseParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) pauseParams : null;
        if (pauseMarginParams != null) {
            pauseMarginParams.topMargin = CommonUtils.screenHeightPx(this, 0.04F);
            // The pause and stop buttons are made square, with both sides from the same 0.18 width
            // fraction.
            pauseMarginParams.width = CommonUtils.screenWidthPx(this, 0.18F);
            pauseMarginParams.height = CommonUtils.screenWidthPx(this, 0.18F);
            if (this.pauseButton != null) {
                this.pauseButton.setLayoutParams(pauseMarginParams);
            }
        }

        ViewGroup.LayoutParams stopParams = this.stopButton != null ? this.stopButton.getLayoutParams() : null;
        ViewGroup.MarginLayoutParams stopMarginParams = stopParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) stopParams : null;
        if (stopMarginParams != null) {
            stopMarginParams.width = CommonUtils.screenWidthPx(this, 0.18F);
            stopMarginParams.height = CommonUtils.screenWidthPx(this, 0.18F);
            if (this.stopButton != null) {
                this.stopButton.setLayoutParams(stopMarginParams);
            }
        }

        View bottomLayout = rootView.findViewById(R.id.ll_bottom_setting);
        ViewGroup.LayoutParams bottomParams = bottomLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams bottomMarginParams = bottomParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) bottomParams : null;
        if (bottomMarginParams != null) {
            // Only the bottom margin is set here, from the 0.03 height fraction.
            bottomMarginParams.bottomMargin = CommonUtils.screenHeightPx(this, 0.03F);
            bottomLayout.setLayoutParams(bottomMarginParams);
        }

        // Labels are set as soon as the views exist, and onResume repeats this.
        this.applyRecordConfig(CommonUtils.getRecordSettings().getRecordConfig());

        // The pending flag is cleared before the refresh so the check runs once.
        // RecordConfigPayCallback receives the membership result.
        if (CommonUtils.getSettings().isVipCheckPending() && CommonUtils.getUserDao().isLoggedIn()) {
            CommonUtils.getSettings().setVipCheckPending(false);
            MembershipManager.getInstance().refresh(new RecordConfigPayCallback(this));
        }
    }

    public static final void applyConfig(RecordTabFragment fragment, RecordConfig config) {
        fragment.applyRecordConfig(config);
    }

    /**
     * Asks for storage write only up to API 28, as the face mode list does, and always for audio;
     * StartRecordPermissionCallback gets the result. RecordClickListener kinds 1 and 2 and the
     * three setting rows call this.
     */
    public static final void requestStoragePermissions(RecordTabFragment fragment) {
        ArrayList<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        list.add("android.permission.RECORD_AUDIO");

        XXPermissions.with(fragment)
                .permission(list)
                .interceptor(new PermissionInterceptor())
                .request(new StartRecordPermissionCallback(fragment));
    }

    /**
     * Tracks whether the face window is open at start, then starts the service with its current
     * regionRect. Kinds 1 and 2 and face mode reset that region to null, and in area mode kind 3
     * calls this only once a region is set.
     */
    public static final void startRecording(RecordTabFragment fragment) {
        CommonUtils.log("RecordTabFragment", "");
        EventTracker tracker = CommonUtils.getTracker();
        RecordService service = fragment.getRecordService();
        FloatWindowController controller;
        AtomicBoolean showing;
        String faceState;
        if (service != null && (controller = service.getFloatWindowManager()) != null
                && (showing = controller.cameraOn) != null && showing.get()) {
            faceState = "";
        } else {
            faceState = "";
        }
        tracker.trackRecordStart("", faceState);
        RecordService current = fragment.getRecordService();
        if (current != null) {
            current.startRecording(current.regionRect);
        }
    }

    /**
     * Returns null when the fragment is detached or the host is not HomeActivity, so callers here
     * null-check the result before use.
     */
    public final RecordService getRecordService() {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return null;
        }
        FragmentActivity current = this.getActivity();
        HomeActivity homeActivity = current instanceof HomeActivity ? (HomeActivity) current : null;
        return homeActivity != null ? homeActivity.recordService : null;
    }

    /**
     * Shows exactly one selected mode icon and gives the other two a null drawable. Area is
     * selected when rectMode is true; otherwise face is selected when faceMode or the controller's
     * cameraOn is true, and screen is selected in every other case.
     */
    public final void updateViews() {
        if (this.rectMode) {
            this.screenModeButton.setImageDrawable(null);
            this.faceModeButton.setImageDrawable(null);
            this.rectModeButton.setImageResource(R.drawable.ic_mode_area_selected);
        } else {
            boolean faceShowing;
            if (!this.faceMode) {
                faceShowing = false;
                RecordService service = this.getRecordService();
                if (service != null) {
                    FloatWindowController controller = service.getFloatWindowManager();
                    if (controller != null) {
                        AtomicBoolean showing = controller.cameraOn;
                        faceShowing = showing != null && showing.get();
                    }
                }
            } else {
                faceShowing = true;
            }

            if (faceShowing) {
                this.screenModeButton.setImageDrawable(null);
            } else {
                this.screenModeButton.setImageResource(R.drawable.ic_mode_screen_selected);
            }

            if (!faceShowing) {
                this.faceModeButton.setImageDrawable(null);
            } else {
                this.faceModeButton.setImageResource(R.drawable.ic_mode_face_selected);
            }

            this.rectModeButton.setImageDrawable(null);
        }

        // The switch reflects the saved float ball flag only when overlay permission is held;
        // without it the switch is forced off.
        if (CommonUtils.permissionState().canDrawOverlays()) {
            if (floatWindowSwitch != null) {
                floatWindowSwitch.setChecked(CommonUtils.getSettings().isFloatBallShown());
            }
            if (!this.faceMode) {
                RecordService service = this.getRecordService();
                if (service != null) {
                    FloatWindowController controller = service.getFloatWindowManager();
                    if (controller != null) {
                        AtomicBoolean showing = controller.cameraOn;
                        if (showing != null) {
                            showing.get();
                        }
                    }
                }
            }
        } else if (this.floatWindowSwitch != null) {
            floatWindowSwitch.setChecked(false);
        }

        // The float window follows the switch's final state, so without overlay permission it is
        // always hidden here.
        boolean checked = this.floatWindowSwitch != null ? this.floatWindowSwitch.isChecked() : false;
        if (checked) {
            RecordService service = this.getRecordService();
            if (service != null) {
                service.showFloatWindow();
            }
        } else {
            RecordService service = this.getRecordService();
            if (service != null) {
                service.hideFloatWindow();
            }
        }
    }

    /**
     * Follows the same copy, change, save and relabel path as applySettingsFor, but for the
     * orientation field only.
     */
    public static final void applyOrientation(RecordTabFragment fragment, int orientation) {
        RecordConfig config = new RecordConfig();
        CommonUtils.getRecordSettings().getRecordConfig().copyTo(config);
        config.orientation = orientation;
        CommonUtils.getRecordSettings().saveRecordConfig(config);
        fragment.applyRecordConfig(config);
    }

    /**
     * Changes only labels, never the service: the quality name comes from the mode, the audio
     * label from the saved source, and the orientation label from config.orientation. Modes 1 to 4
     * use fixed presets; any other mode, 5 included, is labelled from the stored custom preset.
     */
    public final void applyRecordConfig(RecordConfig config) {
        RecordSettings recordSettings = CommonUtils.getRecordSettings();
        int mode = config.modeFlag;
        TextView audioModeText = null;

        RecordSettings.QualityOption quality = mode == 1
                ? new RecordSettings.QualityOption(1, "", true, RecordSettings.preset1080)
                : (mode == 2 ? new RecordSettings.QualityOption(2, "", false, RecordSettings.preset720)
                : (mode == 3 ? new RecordSettings.QualityOption(3, "", false, RecordSettings.preset480)
                : (mode == 4 ? new RecordSettings.QualityOption(4, "", false, RecordSettings.preset360)
                : new RecordSettings.QualityOption(5, "", false, recordSettings.loadCustomPreset()))));

        // Each label lookup goes through getView. A call after onDestroyView or before
        // onCreateView therefore leaves the labels untouched instead of throwing.
        View root = this.getView();
        if (root != null) {
            audioModeText = (TextView) root.findViewById(R.id.tv_audio_mode);
        }
        // The audio label reads the saved source, not a field of config. Values outside 0 to 3
        // leave the label as it was.
        if (CommonUtils.getRecordSettings().getAudioSource() == 1) {
            if (audioModeText != null) {
                audioModeText.setText("");
            }
        } else if (CommonUtils.getRecordSettings().getAudioSource() == 2) {
            if (audioModeText != null) {
                audioModeText.setText("");
            }
        } else if (CommonUtils.getRecordSettings().getAudioSource() == 3) {
            if (audioModeText != null) {
                audioModeText.setText("");
            }
        } else if (CommonUtils.getRecordSettings().getAudioSource() == 0 && audioModeText != null) {
            audioModeText.setText("");
        }

        View qualityRoot = this.getView();
        if (qualityRoot != null) {
            TextView qualityText = (TextView) qualityRoot.findViewById(R.id.tv_quality);
            qualityText.setText(quality.mName);
        }

        View orientationRoot = this.getView();
        if (orientationRoot != null) {
            TextView orientationText = (TextView) orientationRoot.findViewById(R.id.tv_orientation);
            orientationText.setText(config.orientation == 0 ? "" : "");
        }
    }

    /**
     * duration is in microseconds, and dividing by 1000 twice gives whole seconds. For example,
     * 3,725,000,000 gives 3725 s, which splits into 1 hour, 2 minutes and 5 seconds, passed to
     * String.format in that order. Hours are not capped at 24.
     */
    public final String formatTime(long duration) {
        long totalSeconds = duration / 1000L / 1000L;
        long hours = totalSeconds / 3600L;
        long rest = totalSeconds % 3600L;
        long minutes = rest / 60L;
        long seconds = rest % 60L;

        return String.format("", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
