/*
 * Acts as an OkHttp callback that streams a response body into the file dir/name. Both a failed
 * call and a failed response end in listener.onFailed. A good response reports percent progress
 * only when the value changes, then calls onDownloaded with the finished file.
 */
package core.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes a download into dir/name, reporting progress to the listener.
 */
public final class DownloadCallback implements Callback {
    public final UpgradeDownloader downloader;
    public final UpgradeDownloader.DownloadListener listener;
    public final String dir;
    public final String name;

    public DownloadCallback(UpgradeDownloader downloader, UpgradeDownloader.DownloadListener listener, String dir, String name) {
        this.downloader = downloader;
        this.listener = listener;
        this.dir = dir;
        this.name = name;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        File file = new File(dir, name);
        // try-with-resources closes the body on every path, including the early throw on the next
        // lines.
        try (ResponseBody body = response.body()) {
            // A non-2xx reply or a missing body throws here. The catch below turns that into
            // onFailed with a message such as "HTTP 404".
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the size is unknown. In that case percent stays 0, and
            // onProgress(0) is called only once.
            long total = body.contentLength();
            long done = 0;
            // Starting at -1 ensures the first chunk always reports a percentage.
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Multiplying in long arithmetic avoids overflow. For example, with total =
                    // 20000, the first 8192 bytes give 8192 * 100 / 20000 = 40.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            // Runs after the inner try has closed both streams, so the file is fully written when
            // the listener gets it.
            listener.onDownloaded(file);
        } catch (Exception e) {
            listener.onFailed(e);
        }
    }
}
