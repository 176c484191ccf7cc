/*
 * Keeps the recording settings in the app's shared preferences and hands them out as fresh
 * objects. getInstance returns the shared instance tied to the application context. The record
 * config is stored one field per key, the custom VideoPreset is stored as one Gson JSON string,
 * and the pending config is held only in memory. Every write uses commit, which writes
 * synchronously before the method returns.
 */
package com.app.recorder.data.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.prefs.AppSettings;
import com.app.core.media.config.RecordConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Holds the quality presets and persists the record config, the audio source
 * and one custom preset in shared preferences, each value under one key.
 */
public class RecordSettings {
    public static final String KEY_MODE_FLAG = "record_mode_flag";
    public static final String KEY_RESOLUTION = "record_resolution";
    public static final String KEY_BIT_RATE = "record_bit_rate";
    public static final String KEY_FPS = "record_fps";
    public static final String KEY_ORIENTATION = "record_orientation";
    public static final String KEY_WITH_AUDIO = "record_with_audio";
    /** 0 none, 1 microphone, 2 internal audio, 3 both. */
    public static final String KEY_AUDIO_SOURCE = "record_audio_source";

    /**
     * Set from getApplicationContext in the constructor, so holding this instance does not keep an
     * activity alive.
     */
    public Context context;

    /**
     * A config chosen but waiting for VIP; kept in memory only.
     */
    public RecordConfig pendingConfig;

    /**
     * Fixed presets keyed by width; 360 keeps the 480 bitrate but drops to 20 frames.
     */
    public static VideoPreset preset1080 = new VideoPreset(1080, 6_000_000, 30);
    public static VideoPreset preset720  = new VideoPreset(720, 4_000_000, 30);
    public static VideoPreset preset480  = new VideoPreset(480, 2_000_000, 30);
    public static VideoPreset preset360  = new VideoPreset(360, 2_000_000, 20);

    /**
     * This is a separate object with the same values as preset720, so an identity check against
     * preset720 fails for it.
     */
    public static VideoPreset defaultPreset = new VideoPreset(720, 4_000_000, 30);

    /**
     * One entry of a quality choice: a mode number, a display name, whether VIP is required, and
     * the preset it applies.
     */
    public static class QualityOption {
        public final int         mMode;
        public final String      mName;
        public final boolean     mVip;
        public final VideoPreset mValues;

        public QualityOption(int mode, String name, boolean vip, VideoPreset values) {
            this.mMode = mode;
            this.mName = name;
            this.mValues = values;
            this.mVip = vip;
        }
    }

    public RecordSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RecordSettings sharedInstance;

    /**
     * One instance per application: later calls with the same application return it.
     */
    static public RecordSettings getInstance(Context context) {
        RecordSettings settings = sharedInstance;
        // The stored instance is compared by identity with the caller's application context, and a
        // different context makes a new instance replace the old one.
        if (settings != null && settings.context == context.getApplicationContext()) {
            return settings;
        }

        synchronized (RecordSettings.class) {
            sharedInstance = new RecordSettings(context);
            return sharedInstance;
        }
    }

    static public boolean is1080p(int width) {
        return width == 1080;
    }

    // Reads the saved custom preset, falling back to the default one.
    public VideoPreset loadCustomPreset() {
        final TypeToken<VideoPreset> target = new TypeToken<VideoPreset>() { };
        SharedPreferences sp      = prefs();
        // A missing key yields the fallback, which skips parsing and leads to defaultPreset.
        String            json    = sp.getString("record_custom_values", "");
        VideoPreset       preset  = null;

        if (!json.isEmpty()) {
            try {
                Gson gson = new Gson();
                preset = gson.fromJson(json, target.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (preset == null) {
            return defaultPreset;
        }
        return preset;
    }

    public void saveCustomPreset(VideoPreset preset) {
        // A null preset is ignored and any saved value stays in place. Otherwise the whole preset
        // replaces the stored JSON.
        if (preset == null) {
            return;
        }
        prefs().edit().putString("record_custom_values", new Gson().toJson(preset)).commit();
    }

    public SharedPreferences prefs() {
        // Opens the preferences file named by AppSettings.PREFS_NAME on each call; the platform
        // caches the instance for each name.
        return context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new copy of the stored config; values never stored keep RecordConfig's defaults.
     */
    public RecordConfig getRecordConfig() {
        SharedPreferences sp = prefs();
        // Changes to the returned object are not saved until saveRecordConfig is called with it.
        RecordConfig config = new RecordConfig();
        config.modeFlag = sp.getInt(KEY_MODE_FLAG, config.modeFlag);
        config.resolution = sp.getInt(KEY_RESOLUTION, config.resolution);
        config.bitRate = sp.getInt(KEY_BIT_RATE, config.bitRate);
        config.fps = sp.getInt(KEY_FPS, config.fps);
        config.orientation = sp.getInt(KEY_ORIENTATION, config.orientation);
        config.withAudio = sp.getBoolean(KEY_WITH_AUDIO, config.withAudio);
        return config;
    }

    public void saveRecordConfig(RecordConfig config) {
        // All six values go into one editor, so they are committed together.
        prefs().edit()
                .putInt(KEY_MODE_FLAG, config.modeFlag)
                .putInt(KEY_RESOLUTION, config.resolution)
                .putInt(KEY_BIT_RATE, config.bitRate)
                .putInt(KEY_FPS, config.fps)
                .putInt(KEY_ORIENTATION, config.orientation)
                .putBoolean(KEY_WITH_AUDIO, config.withAudio)
                .commit();
    }

    /**
     * This is null until setPendingConfig is called, and a new instance from getInstance starts
     * with none again.
     */
    public RecordConfig getPendingConfig() {
        return pendingConfig;
    }

    public void setPendingConfig(RecordConfig config) {
        this.pendingConfig = config;
    }

    /**
     * 0 none, 1 microphone (the default), 2 internal audio, 3 both.
     */
    public int getAudioSource() {
        return prefs().getInt(KEY_AUDIO_SOURCE, 1);
    }

    public void setAudioSource(int source) {
        prefs().edit().putInt(KEY_AUDIO_SOURCE, source).commit();
    }

    /**
     * Internal audio can be captured from Android 10 on.
     */
    public boolean supportsInnerAudio() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
