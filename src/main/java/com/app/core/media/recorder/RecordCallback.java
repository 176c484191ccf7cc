package com.app.core.media.recorder;

/**
 * Receives the lifecycle events of a recording, including pause, warnings and failures.
 */
public interface RecordCallback {
    void onStart();

    /**
     * Time recorded in the current file, in microseconds, pauses left out.
     */
    void onProgress(long progress);

    /**
     * A file was closed while recording goes on in the next one; msg is its path.
     */
    void onWarning(String msg);

    void onFailure(Throwable throwable);

    /**
     * Recording ended; path is the last file.
     */
    void onStop(String path);

    void onInfo(String msg);

    void onPause();

    void onResume();
}
