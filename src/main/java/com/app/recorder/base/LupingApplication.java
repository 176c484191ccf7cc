/*
 * Application subclass that publishes itself through a static field and tracks which activities
 * are started. A lifecycle callback registered in onCreate keeps two records in step: the lazily
 * built ActivityStack gains a weak reference on each start and loses the latest one on each stop.
 * Meanwhile the ForegroundWatcher's started set drives foreground and background notices to its
 * listeners.
 */
package com.app.recorder.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.app.recorder.common.util.ForegroundWatcher;
import app.ui.nav.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.ListIterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public class LupingApplication extends Application {

    /**
     * Built on first use by ActivityStackFactory. LazyKt.lazy is synchronized by default, so
     * concurrent first calls share one stack.
     */
    public final Lazy<ActivityStack> activityStack = LazyKt.lazy(ActivityStackFactory.INSTANCE);

    public final ActivityStack getActivityStack() {
        return activityStack.getValue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so getInstance returns this object once
        // onCreate has begun and returns null before then.
        instance = this;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
                getActivityStack().activities.add(new WeakReference<>(activity));
                ForegroundWatcher watcher = ForegroundWatcher.getInstance();
                watcher.startedActivities.add(activity);
                // Only the first start after a background period notifies. With activity A already
                // started, starting B adds B to the set, but foreground is already true, so
                // listeners hear nothing.
                if (!watcher.foreground) {
                    watcher.foreground = true;
                    Log.d("ForegroundWatcher", "onForeground");
                    for (ForegroundWatcher.ForegroundListener listener : watcher.listeners) {
                        listener.onForegroundChanged(watcher.foreground);
                    }
                }
            }

            public void onActivityStopped(Activity activity) {
                ActivityStack stack = getActivityStack();
                int index = -1;
                List<WeakReference<Activity>> list = stack.activities;
                ListIterator<WeakReference<Activity>> listIterator = list.listIterator(list.size());

                // Find the most recent entry for this activity.
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        break;
                    }
                    if (Intrinsics.areEqual(listIterator.previous().get(), activity)) {
                        // previous() left the cursor just before the match, so nextIndex is the
                        // match's own position. For example, a match at the last of three entries
                        // gives 2.
                        index = listIterator.nextIndex();
                        break;
                    }
                }
                // index stays -1 when no entry matches, so nothing is removed.
                if (index >= 0 && index < stack.activities.size()) {
                    stack.activities.remove(index);
                }
                ForegroundWatcher watcher = ForegroundWatcher.getInstance();
                watcher.startedActivities.remove(activity);
                // Background is reported only once the last started activity stops. For example,
                // stopping A while B is still started leaves the size at 1 and sends no notice.
                if (watcher.startedActivities.size() == 0 && watcher.foreground) {
                    watcher.foreground = false;
                    Log.d("ForegroundWatcher", "onBackground");
                    for (ForegroundWatcher.ForegroundListener listener : watcher.listeners) {
                        listener.onForegroundChanged(watcher.foreground);
                    }
                }
            }
        });
    }

    public static LupingApplication instance;

    public static final LupingApplication getInstance() {
        return instance;
    }

}
