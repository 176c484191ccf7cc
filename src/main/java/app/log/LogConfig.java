package app.log;

import app.util.LogFlushCallback;

import com.tencent.mars.xlog.Log;

public class LogConfig {
    static {
        // Order matters: marsxlog depends on c++_shared, so that library loads first.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    public static boolean enabled = false;
    public static LogFlushCallback.Flusher flushCallback = new LogFlushCallback.Flusher() {
        @Override
        public void flush(boolean sync) {
            // Only asynchronous flush requests trigger a synchronous appender flush; sync requests
            // do nothing.
            if (!sync) {
                Log.appenderFlushSync(true);
            }
        }
    };
}
