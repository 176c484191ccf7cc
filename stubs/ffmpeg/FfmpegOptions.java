// Stand-in for the ffmpeg runner's output options (ffmpeg.FfmpegOptions). Zero leaves a setting to
// ffmpeg.
package ffmpeg;

public class FfmpegOptions {

    private final String outputPath;
    private int outputWidth;
    private int outputHeight;
    private int frameRate;
    private int quality;

    public FfmpegOptions(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** With outputHeight, scales the filtered picture to this size. */
    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    /** Frames per second of the output. */
    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** The H.264 constant rate factor: 0 is lossless, 51 the worst; lower is better. */
    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
