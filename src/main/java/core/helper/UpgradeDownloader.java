package core.helper;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Downloads the new APK for UpgradeDialog; one instance, made on first use.
 */
public final class UpgradeDownloader {
    public static UpgradeDownloader instance;

    public final OkHttpClient client = new OkHttpClient();

    /**
     * Called on OkHttp's thread: progress in percent, then the file, or the failure.
     */
    public interface DownloadListener {
        void onDownloaded(File file);

        void onProgress(int progress);

        void onFailed(Exception e);
    }
}
