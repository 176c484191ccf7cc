package com.app.core.media.config;

import java.util.Map;

import app.util.CommonUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Error information regarding internal audio bugs or video muxer bugs.
 */
public final class ErrorCodes {

    /**
     * Returns the literal 0x11, which is the mix-audio key in messages; no named constant exists
     * for it.
     */
    public static final int getMixAudioError() {
        return 0x11;
    }

    public static final int getMixVideoError() {
        return MIX_VIDEO_ERROR_CODE;
    }

    public static final int getEncoderConfigureError() {
        return ENCODER_CONFIGURE_ERROR_CODE;
    }

    /**
     * Reported by MicRecorder.createMicRecord when the microphone AudioRecord fails to initialize.
     */
    public static final int getMicInitError() {
        return MIC_INIT_ERROR_CODE;
    }

    /**
     * Reported by MicRecorder.createPlaybackRecord when the playback AudioRecord fails to
     * initialize.
     */
    public static final int getPlaybackInitError() {
        return PLAYBACK_INIT_ERROR_CODE;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Declared error codes.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Error code corresponding to video mix errors.
     */
    public static final int MIX_VIDEO_ERROR_CODE = 0x12;
    /**
     * Error code corresponding to external encoder configuration errors.
     */
    public static final int ENCODER_CONFIGURE_ERROR_CODE = 0x21;

    /**
     * Error code corresponding to microphone initialized failed.
     */
    public static final int MIC_INIT_ERROR_CODE = 0x31;
    /**
     * Error code corresponding to microphone record failed.
     */
    public static final int MIC_RECORD_ERROR_CODE = 0x32;
    /**
     * Error code corresponding to playback initialized failed.
     */
    public static final int PLAYBACK_INIT_ERROR_CODE = 0x33;
    /**
     * Error code corresponding to playback record failed.
     */
    public static final int PLAYBACK_RECORD_ERROR_CODE = 0x34;

    /**
     * Error messages.
     */
    public static final Map<Integer, String> messages = MapsKt.mapOf(new Pair[]{
            new Pair<>(0x11, "error_muxer_mix_audio_error"),
            new Pair<>(MIX_VIDEO_ERROR_CODE, "error_muxer_mix_video_error"),
            new Pair<>(ENCODER_CONFIGURE_ERROR_CODE, "error_encoder_configure"),
            new Pair<>(MIC_INIT_ERROR_CODE, "error_mic_initialized_fail"),
            new Pair<>(MIC_RECORD_ERROR_CODE, "error_mic_record_fail"),
            new Pair<>(PLAYBACK_INIT_ERROR_CODE, "error_playback_initialized_fail"),
            new Pair<>(PLAYBACK_RECORD_ERROR_CODE, "error_playback_record_fail")
    });

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Codes missing from messages are still reported, as "undefined error code", rather than
         * throwing. The high digit groups codes: 0x1x muxer, 0x2x encoder, 0x3x capture.
         */
        public final void reportError(int errorCode) {
            String message = messages.get(errorCode);
            if (message == null) {
                message = "undefined error code";
            }
            CommonUtils.getTracker().trackSkip(message);
        }
    }
}
