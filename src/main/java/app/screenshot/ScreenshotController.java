/*
 * Holds the context and the two handlers a screenshot capture uses. One handler is bound to the
 * thread that builds the controller; the other runs on a background thread named Screenshot, which
 * the constructor starts and nothing here stops.
 */
package app.screenshot;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenshotController {
    public final Context context;
    public final Handler mainHandler;
    public final HandlerThread thread;
    public final Handler backgroundHandler;

    public ScreenshotController(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        this.context = context;
        // new Handler() binds to the calling thread's looper, so the constructor must run on a
        // thread that has one.
        mainHandler = new Handler();
        this.thread = new HandlerThread("Screenshot");
        this.thread.start();
        // getLooper waits for the started thread to create its looper, which is why start comes
        // first.
        backgroundHandler = new Handler(this.thread.getLooper());
    }
}
