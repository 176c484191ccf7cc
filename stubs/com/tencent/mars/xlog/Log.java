// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Log): each line goes to android.util.Log
// and is appended to a daily file in the app's log folder, <files dir>/xlog/app_yyyyMMdd.log,
// the folder that the feedback and log upload zip.
package com.tencent.mars.xlog;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log {

    private static Writer writer;
    private static File file;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
        append("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        append("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
        append("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        append("E", tag, msg);
    }

    /** Writes out anything still buffered; the flush is always synchronous. */
    public static synchronized void appenderFlushSync(boolean isSync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                android.util.Log.w("xlog", "flush failed", e);
            }
        }
    }

    private static synchronized void append(String level, String tag, String msg) {
        Date now = new Date();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            File dir = logDir();
            if (dir == null) {
                return;
            }
            File target = new File(dir, "app_" + today + ".log");
            if (writer == null || !target.equals(file)) {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                writer = new FileWriter(target, true);
                file = target;
            }
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + level + "/" + tag + ": " + msg + "\n");
            // written through at once, as xlog's mmap buffer keeps lines across a crash
            writer.flush();
        } catch (IOException e) {
            android.util.Log.w("xlog", "append failed", e);
        }
    }

    /** The log folder of the running application, or null before the application exists. */
    private static File logDir() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                return null;
            }
            File dir = new File(app.getFilesDir(), "xlog");
            return dir.isDirectory() || dir.mkdirs() ? dir : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
