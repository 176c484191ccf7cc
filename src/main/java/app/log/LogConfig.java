/*
 * When the class is first initialised, loads the shared C++ runtime and then the xlog native
 * library. It also holds a public enabled flag, false by default, and a single ForegroundWatcher
 * listener that flushes the xlog appender.
 */
package app.log;

import com.app.recorder.common.util.ForegroundWatcher;

import com.tencent.mars.xlog.Log;

public class LogConfig {
    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    public static boolean enabled = false;
    public static ForegroundWatcher.ForegroundListener flushCallback = new ForegroundWatcher.ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            // Going to the background flushes the appender synchronously; coming back does nothing.
            if (!foreground) {
                Log.appenderFlushSync(true);
            }
        }
    };
}
