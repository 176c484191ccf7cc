/*
 * Receives Activity lifecycle callbacks and writes one info line per event under the tag
 * "ui_page", made of the activity's simple class name and the event name, for example "HomeAct
 * onResume". Every callback first rejects a null activity with a NullPointerException; saving
 * instance state is checked but never logged.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.mars.xlog.Log;

import kotlin.jvm.internal.Intrinsics;

/** 输出Activity生命周期日志 */
public final class ActivityLogger implements Application.ActivityLifecycleCallbacks {

    /**
     * Uses the runtime class, so a subclass logs its own name; an anonymous class gives an empty
     * simple name, which the not-null check still accepts.
     */
    public final String activityName(Activity activity) {
        String name = activity.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(name, "activity::class.java.simpleName");
        return name;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        // Every callback uses this same tag, so filtering on "ui_page" shows the full page
        // sequence in order.
        Log.i("ui_page", activityName(activity) + " onCreate");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        Log.i("ui_page", "" + activityName(activity) + " onDestroy");
    }


    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        Log.i("ui_page", "" + activityName(activity) + " onPause");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        Log.i("ui_page", "" + activityName(activity) + " onResume");
    }

    /**
     * Only validates both arguments; a null outState throws just like a null activity, and nothing
     * is written to the log.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }

        if (outState == null) {
            Intrinsics.checkNotNullParameter(null, "outState");
            throw null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        Log.i("ui_page", "" + activityName(activity) + " onStart");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        Log.i("ui_page", "" + activityName(activity) + " onStop");
    }
}
