package com.app.recorder.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks whether the app has a started activity; the application's lifecycle callbacks keep
 * startedActivities and foreground, and tell the listeners when foreground changes.
 */
public final class ForegroundWatcher {
    private static final ForegroundWatcher instance = new ForegroundWatcher();

    public final List<Activity> startedActivities = new ArrayList<>();
    public final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    public boolean foreground;

    public static ForegroundWatcher getInstance() {
        return instance;
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }
}
