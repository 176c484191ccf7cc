/*
 * Copies a file with percent-progress callbacks, and packs a file or folder tree into a zip
 * archive. copyFile reports an IOException through onDone instead of throwing it, while zip lets
 * it propagate. Both create the destination's parent folders first and stream data through a 64
 * KiB buffer. zip passes the source to addToZip, which recurses into folders.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * File copies and zip archives.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Copies src to dst (creating dst's folder), reporting the percent copied, then calls onDone
     * with null, or with the exception that stopped the copy.
     */
    public static void copyFile(File src, File dst, Function1<? super Integer, Unit> onProgress,
                                Function1<? super Exception, Unit> onDone) {
        try {
            File dir = dst.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long total = src.length();
            long copied = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    copied += read;
                    // Integer division truncates, so total 1000 and copied 333 gives 33. A source
                    // whose length reads as 0 counts as 100.
                    int percent = total > 0 ? (int) (copied * 100 / total) : 100;
                    // Firing only when the whole percent changes keeps callbacks to at most one
                    // per percent, not one per chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        onProgress.invoke(percent);
                    }
                }
            }
            // An empty source never enters the loop, leaving lastPercent at -1, so this still
            // sends one final 100.
            if (lastPercent != 100) {
                onProgress.invoke(100);
            }
        } catch (IOException e) {
            onDone.invoke(e);
            return;
        }
        onDone.invoke(null);
    }

    /**
     * Writes the file or the folder's files at srcPath (recursively, by relative path) into a new
     * zip archive at destPath.
     */
    public static void zip(String destPath, String srcPath) throws IOException {
        File src = new File(srcPath);
        File dest = new File(destPath);
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
            // Entry names start with the source's own name, so a folder "data" yields entries like
            // "data/a.txt".
            addToZip(out, src, src.getName());
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, name + "/" + child.getName());
                }
            }
            // Folders get no entry of their own, so empty folders are absent. A null listFiles
            // result skips that folder.
            return;
        }
        // Each entry is opened here and closed at 94 before the next putNextEntry.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }
}
