package com.app.recorder.data.record;

import android.content.Context;
import android.content.SharedPreferences;

import c.g.b.q;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.t_2;

/**
 * Holds the quality presets and persists one custom preset in shared preferences.
 */
public class RecordSettings {
    public Context context;

    /**
     * Each preset's first argument is the value is1080p tests; 1080 alone counts as 1080p.
     */
    public static VideoPreset preset1080 = new VideoPreset(1080, 6_000_000, 30);
    public static VideoPreset preset720  = new VideoPreset(720, 4_000_000, 30);
    public static VideoPreset preset480  = new VideoPreset(480, 2_000_000, 30);
    public static VideoPreset preset360  = new VideoPreset(360, 2_000_000, 20);

    /**
     * This has the same values as preset720 but is a separate object, so a reference check against
     * preset720 fails.
     */
    public static VideoPreset defaultPreset = new VideoPreset(720, 4_000_000, 30);

    public static class QualityOption {
        public final int         height;
        public final String      title;
        public final boolean     autoSelect;
        public final VideoPreset preset;

        public QualityOption(int height, String title, boolean autoSelect, VideoPreset preset) {
            this.height = height;
            this.title = title;
            this.preset = preset;
            this.autoSelect = autoSelect;
        }
    }

    public RecordSettings(Context context) {
        // Keeps the application context so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static RecordSettings sharedInstance;

    /**
     * After the first instance exists, later calls return it and ignore their context.
     */
    static public RecordSettings getInstance(Context context) {
        RecordSettings rc = sharedInstance;
        if (rc != null) {
            return rc;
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
        SharedPreferences sp      = context.getApplicationContext().getSharedPreferences("hgs-scr", Context.MODE_PRIVATE);
        // An empty string means no custom preset has been saved.
        String            values  = sp.getString("record_custom_values", "");
        VideoPreset       rc      = null;

        if (!values.isEmpty()) {
            try {
                Gson gson = new Gson();
                rc = gson.fromJson(values, target.getType());
            } catch (q e) {
                e.printStackTrace();
            }
        }
        // This also covers stored JSON "null", which Gson parses to null.
        if (rc == null) {
            return defaultPreset;
        }
        return rc;
    }

    public void saveCustomPreset(VideoPreset preset) {
        // A null preset is ignored, so nothing is written.
        if (preset == null) {
            return;
        }
        // The key must match the one loadCustomPreset reads.
        t_2.a(context, "record_custom_values", preset);
    }
}
