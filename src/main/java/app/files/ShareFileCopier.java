/*
 * Copies one file into a "share" folder under external storage and reports the outcome to the
 * callback, on whatever thread runs this Runnable. The callback gets the copied path on success,
 * or the exception on failure. A null or empty path, or a path without a slash, returns at once
 * and never calls the callback.
 */
package app.files;

import android.os.Environment;

import app.util.FileUtils;

import java.io.File;

public class ShareFileCopier implements Runnable {
    public FileCallback callback = null;
    public String path = null;

    public ShareFileCopier(FileCallback callback, String path) {
        super();
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        if (path == null || path.length() == 0) {
            return;
        }
        File root = new File(Environment.getExternalStorageDirectory(), "hgs-scr");
        File shareDir = new File(root, "share");
        if (!shareDir.exists()) {
            shareDir.mkdirs();
        }
        // Only the part after the last slash is kept: for "/a/b/c.png" the index is 4 and the name
        // is "c.png".
        int index = path.lastIndexOf("/");
        if (index == -1) {
            return;
        }
        String name = path.substring(index + 1);
        File toFile = new File(shareDir, name);
        // Exactly one of the two callback arguments is non-null: the target path on success, the
        // exception on failure.
        FileUtils.copyFile(new File(path), toFile, IgnoreProgress.INSTANCE, e -> {
            if (e == null) {
                callback.onResult(null, toFile.getPath());
            } else {
                callback.onResult(e, null);
            }
            return null;
        });
    }
}
