package app.files;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: screenshots and videos under "hgs-scr" on external storage, the cache, and
 * the log folder that xlog writes.
 */
public final class FileStore {
    public final Context context;

    public FileStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public File getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), "hgs-scr");
    }

    /**
     * Created when missing; null when it cannot be created.
     */
    public File getScreenshotDir() {
        return dir(new File(getRootDir(), "screenshot"));
    }

    public File getVideoDir() {
        return dir(new File(getRootDir(), "video"));
    }

    public File getCacheDir() {
        return context.getCacheDir();
    }

    public File getLogDir() {
        return dir(new File(context.getFilesDir(), "xlog"));
    }

    private static File dir(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
