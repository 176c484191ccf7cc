package com.app.core.media.recorder;

/**
 * Receives the lifecycle events of a recording, including pause, warnings and failures.
 */
public interface RecordCallback {
    void onStart();

    void onProgress(long progress);

    void onWarning(String msg);

    void onFailure(Throwable throwable);

    void onStop();

    void onInfo(String msg);

    void onPause();
}
