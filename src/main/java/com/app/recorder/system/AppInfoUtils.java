package com.app.recorder.system;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
