// Stand-in for the ffmpeg runner's listener (editor.FfmpegRunner): how a video job reports back.
// FfmpegRunner calls each method on the main thread.
package app.record;

public interface VideoProcessListener {

    /** progress is the share of the input done, in percent (0 to 100). */
    void onProgress(float progress);

    void onSuccess();

    void onFailure();
}
