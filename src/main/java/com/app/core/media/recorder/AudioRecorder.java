package com.app.core.media.recorder;

/**
 * Base interface of audio recorders.
 */
public interface AudioRecorder {
    /**
     * Error listener.
     */
    interface ErrorListener {
        /**
         * Receives the recorder that failed, so one listener can serve several recorders.
         */
        void onError(AudioRecorder recorder, Exception exception);
    }
}
