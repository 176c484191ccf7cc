package app.ui.nav;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Stack;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityStack {
    public Stack<WeakReference<Activity>> activities = new Stack<>();

    public final Activity top() {
        // Returns null when the stack is empty or the top activity has been garbage collected.
        return activities.empty() ? null : activities.lastElement().get();
    }

    // runs process on the top activity, if there is one (Kotlin: requireActManager(x).runWithActivity { })
    public final void runWithActivity(Function1<? super Activity, kotlin.Unit> process) {
        runWithActivity(this, null, process, 1);
    }

    // runs process on the top activity, falling back to ctx when the stack has none
    public static void runWithActivity(ActivityStack activityStack, Context ctx, Function1 process, int flags) {
        // bit 0 of flags: ctx was not supplied
        if ((flags & 1) != 0) ctx = null;
        if (activityStack == null) {
            throw null;
        } else if (process == null) {
            Intrinsics.checkNotNullParameter(null, "process");
            throw null;
        } else {
            // The top of the stack wins over ctx; ctx counts only when it is an Activity.
            Activity activity = (ctx instanceof Activity) ? ((Activity) ctx) : null;
            Activity top = activityStack.top();
            if (top != null) {
                activity = top;
            }

            // When neither source yields an activity, process is silently not run.
            if (activity != null) {
                process.invoke(activity);
            }
        }
    }
}
